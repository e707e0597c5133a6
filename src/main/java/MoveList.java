import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/** Displays list of possible moves*/
public final class MoveList extends List implements ActionListener
{
	private Vector firstEntries, secondEntries;
	private boolean showFirst;
	private ProbeLoader renderer;
	private EGTBViewer viewer;

	public MoveList(EGTBViewer v)
	{
		viewer=v;
		renderer=new ProbeLoader(v);
		showFirst=true;
		firstEntries=new Vector();
		secondEntries=new Vector();
		addActionListener(this);
      setSize(300,500);
	}

	/** Select first move in list and perform it*/
	public final void selectFirst()
	{
		if (getItemCount()>1)
			actionPerformed(new ActionEvent(this,0,getItem(1)));
	}

	/** Remove all from list and forget*/
	public final void clearAll()
	{
		firstEntries.removeAllElements();
		secondEntries.removeAllElements();
		removeAll();
	}

	/** Set current position
	  * @param b current position*/
	public final void setPosition(Board b)
	{
		clearAll();
		int n = b.pieceCount();
		if (n<=2 || n>6)
			return;
		if (!b.isValid())
			return;
		add(Labels.pleaseWait);
		b.applySettings(StringSplitter.settings);
		renderer.fetch(this,b);  // results come back through loadEntries
	}

	/** Load entries from probed database
	  * @param v vector of moves from database
	  * @param board current position*/
	public final void loadEntries(Vector v, Board board)
	{
		removeAll();
		boolean blackMoves=false,alt=false;
		for (int i=0;i<v.size();i++)
		{
			String alte=(String)v.elementAt(i);
			if (alte.equals("NEXTCOLOR"))
			{
				blackMoves=true;
				alt=true;
			}
			else
			{
				int pos=alte.indexOf("Draw");
				if (pos>= 0)
					alte=alte.substring(0, pos) + Labels.draw + alte.substring(pos + 4);
				pos=alte.indexOf("Win");
				if (pos>= 0)
					alte=alte.substring(0, pos) + Labels.win + alte.substring(pos + 3);
				pos=alte.indexOf("Lose");
				if (pos>= 0)
					alte=alte.substring(0, pos) + Labels.loss + alte.substring(pos + 4);
				pos=alte.indexOf("Error");
				if (pos>= 0)
					alte=alte.substring(0, pos) + Labels.error + alte.substring(pos + 5);
				pos=alte.indexOf("(Q)");
				if (pos>= 0)
					alte=alte.substring(0, pos) + Labels.queenAbbrev
					  + alte.substring(pos + 3);
				pos=alte.indexOf("(B)");
				if (pos>= 0)
					alte=alte.substring(0, pos) + Labels.bishopAbbrev
					  + alte.substring(pos + 3);
				pos=alte.indexOf("(N)");
				if (pos>= 0)
					alte=alte.substring(0, pos) + Labels.knightAbbrev
					  + alte.substring(pos + 3);
				pos=alte.indexOf("(R)");
				if (pos>= 0)
					alte=alte.substring(0, pos) + Labels.rookAbbrev
					  + alte.substring(pos + 3);
				// entry right after the color switch is a header, not a move
				if (i>=1 && alte.length()>6 && !alt)
				{
					String piece=board.pieceLetter(Board.parseSquare(alte));
					boolean cap=board.pieceAt(Board.parseSquare(alte.substring(3,5)))!='\0' ||
					  board.pieceAt(Board.parseSquare(alte.substring(0,2)))=='\u0006' &&
					  !alte.substring(0,1).equals(alte.substring(3,4));
					alte=piece+alte;
					if (cap) alte=alte.replace('-','x');
				}
				if (blackMoves)
					secondEntries.addElement(alte);
				else
					firstEntries.addElement(alte);
				alt=false;
			}
		}
		showEntries(showFirst);
	}

	/** Display entries
	  * @param showFirstList first or second set*/
	public final void showEntries(boolean showFirstList)
	{
		removeAll();
		showFirst=showFirstList;
		if (showFirst)
			for (int i=0;i<firstEntries.size();i++)
				add((String)firstEntries.elementAt(i));
		else
			for (int i=0;i<secondEntries.size();i++)
				add((String)secondEntries.elementAt(i));
	}

	/** Event handler for movelist
	  * @param e event to handle*/
	public final void actionPerformed(ActionEvent e)
	{
		new Board();
		String x=e.getActionCommand();
		if (x.charAt(2)<'1' || x.charAt(2)>'8')
			return;
		int src=Board.parseSquare(x.substring(1,3));
		int dst=Board.parseSquare(x.substring(4,6));
		int promo=0;
		if (x.indexOf("(Q)")>=0 || x.indexOf("(D)")>=0)
			promo=showFirst?2:8;
		if (x.indexOf("(R)")>=0 || x.indexOf("(T)")>=0)
			promo=showFirst?3:9;
		if (x.indexOf("(B)")>=0 || x.indexOf("(L)")>=0)
			promo=showFirst?4:10;
		if (x.indexOf("(N)")>=0 || x.indexOf("(S)")>=0)
			promo=showFirst?5:11;
		viewer.applyEdit(src,dst,(char)promo);
		viewer.toggleSideToMove();
	}
} //MoveList
