import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/** Displays list of possible moves*/
public final class MoveList extends List implements ActionListener
{
	private Vector<String> firstEntries, secondEntries;
	private boolean showFirst;
	private ProbeLoader loader;
	private EGTBViewer viewer;

	public MoveList(EGTBViewer v)
	{
		viewer=v;
		loader=new ProbeLoader(v);
		showFirst=true;
		firstEntries=new Vector<String>();
		secondEntries=new Vector<String>();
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
		loader.fetch(this,b);  // results come back through loadEntries
	}

	/** Load entries from probed database
	  * @param v vector of moves from database
	  * @param board current position*/
	public final void loadEntries(Vector<String> v, Board board)
	{
		removeAll();
		boolean blackMoves=false,afterSwitch=false;
		for (int i=0;i<v.size();i++)
		{
			String entry=v.elementAt(i);
			if (entry.equals("NEXTCOLOR"))
			{
				blackMoves=true;
				afterSwitch=true;
			}
			else
			{
				int pos=entry.indexOf("Draw");
				if (pos>= 0)
					entry=entry.substring(0, pos) + Labels.draw + entry.substring(pos + 4);
				pos=entry.indexOf("Win");
				if (pos>= 0)
					entry=entry.substring(0, pos) + Labels.win + entry.substring(pos + 3);
				pos=entry.indexOf("Lose");
				if (pos>= 0)
					entry=entry.substring(0, pos) + Labels.loss + entry.substring(pos + 4);
				pos=entry.indexOf("Error");
				if (pos>= 0)
					entry=entry.substring(0, pos) + Labels.error + entry.substring(pos + 5);
				pos=entry.indexOf("(Q)");
				if (pos>= 0)
					entry=entry.substring(0, pos) + Labels.queenAbbrev
					  + entry.substring(pos + 3);
				pos=entry.indexOf("(B)");
				if (pos>= 0)
					entry=entry.substring(0, pos) + Labels.bishopAbbrev
					  + entry.substring(pos + 3);
				pos=entry.indexOf("(N)");
				if (pos>= 0)
					entry=entry.substring(0, pos) + Labels.knightAbbrev
					  + entry.substring(pos + 3);
				pos=entry.indexOf("(R)");
				if (pos>= 0)
					entry=entry.substring(0, pos) + Labels.rookAbbrev
					  + entry.substring(pos + 3);
				// entry right after the color switch is a header, not a move
				if (i>=1 && entry.length()>6 && !afterSwitch)
				{
					String piece=board.pieceLetter(Board.parseSquare(entry));
					boolean capture=board.pieceAt(Board.parseSquare(entry.substring(3,5)))!='\0' ||
					  board.pieceAt(Board.parseSquare(entry.substring(0,2)))=='\u0006' &&
					  !entry.substring(0,1).equals(entry.substring(3,4));
					entry=piece+entry;
					if (capture) entry=entry.replace('-','x');
				}
				if (blackMoves)
					secondEntries.addElement(entry);
				else
					firstEntries.addElement(entry);
				afterSwitch=false;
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
				add(firstEntries.elementAt(i));
		else
			for (int i=0;i<secondEntries.size();i++)
				add(secondEntries.elementAt(i));
	}

	/** Event handler for movelist
	  * @param e event to handle*/
	public final void actionPerformed(ActionEvent e)
	{
		String move=e.getActionCommand();
		if (move.charAt(2)<'1' || move.charAt(2)>'8')
			return;
		int src=Board.parseSquare(move.substring(1,3));
		int dst=Board.parseSquare(move.substring(4,6));
		int promo=0;
		if (move.indexOf("(Q)")>=0 || move.indexOf("(D)")>=0)
			promo=showFirst?2:8;
		if (move.indexOf("(R)")>=0 || move.indexOf("(T)")>=0)
			promo=showFirst?3:9;
		if (move.indexOf("(B)")>=0 || move.indexOf("(L)")>=0)
			promo=showFirst?4:10;
		if (move.indexOf("(N)")>=0 || move.indexOf("(S)")>=0)
			promo=showFirst?5:11;
		viewer.applyEdit(src,dst,(char)promo);
		viewer.toggleSideToMove();
	}
} //MoveList
