/*
 * Builds the query, flip, auto-update, en passant and arrow controls in one of two grid-bag
 * layouts and sends their clicks back to the viewer given to the constructor. The compact layout
 * packs the controls into nested border-layout panels side by side, while the full layout gives
 * most controls a row of their own. This panel is the listener for all six buttons, so
 * actionPerformed tells them apart by comparing the event source with the stored fields. Arrow
 * clicks shift the viewer's position, repaint the board and query again only while the auto box is
 * ticked.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ControlPanel extends Panel implements ActionListener
{
	/**
	 * Both constructor branches create all six buttons, and the colouring step after the branches
	 * depends on that.
	 */
	private Button submitButton, flipButton, backButton, topButton, forwardButton,
	  bottomButton;
	private EGTBViewer viewer;
	private Checkbox autoBox;
	private TextField epField;

	/** Constructor: create control panel
	  * @param v handle for callback
	  * @param smallPicture compact layout*/
	public ControlPanel(EGTBViewer v, boolean smallPicture)
	{
		if (smallPicture)
		{

			viewer = v;
			GridBagLayout gridbag = new GridBagLayout();
			GridBagConstraints c;
									// One constraints object is reused for every component;
									// GridBagLayout.setConstraints keeps its own copy, so later
									// edits to c do not change components already added.
									c = new GridBagConstraints();

									c.anchor=c.WEST;
									
									c.fill = c.NONE;
									// A width of 1 keeps the first two panels side by side; the
									// help panel later sets REMAINDER to close the row.
									c.gridwidth = 1;
									c.insets = new Insets(0,5,10,10);

			this.setLayout(gridbag);

			submitButton=new Button(Labels.queryDatabase);
			flipButton=new Button(Labels.flipBoard);
			epField=new TextField(3);
			autoBox = new Checkbox(Labels.auto, true);
			Panel P2=new Panel(new BorderLayout(5,5));

			P2.add(submitButton, BorderLayout.NORTH);
			P2.add(flipButton,  BorderLayout.SOUTH);
			P2.add(autoBox,  BorderLayout.CENTER);
			Panel P4=new Panel(new BorderLayout(0,0));
			P4.add(new Label(Labels.epSquare), BorderLayout.WEST);
			P4.add(epField,  BorderLayout.EAST);
			P2.add(P4, BorderLayout.WEST);
			addConstrained(P2, gridbag, c);



			c.fill=c.NONE;
			backButton=new Button("<");
			forwardButton=new Button(">");
			topButton=new Button(Labels.up);
			bottomButton=new Button(Labels.down);
			P2=new Panel(new BorderLayout(5,5));
			P2.add(backButton, BorderLayout.WEST);			
			P2.add(forwardButton, BorderLayout.EAST);
			P2.add(topButton, BorderLayout.NORTH);
			P2.add(bottomButton, BorderLayout.SOUTH);
			backButton.addActionListener(this);
			forwardButton.addActionListener(this);
			bottomButton.addActionListener(this);
			topButton.addActionListener(this);
			addConstrained(P2, gridbag, c);


			c.insets = new Insets(0,0,0,0);
			c.gridwidth = GridBagConstraints.REMAINDER; //end row
			// The host is appended after a comma and the text is split at newlines; each piece
			// becomes one label in a one-column grid, so text with no newline gives a single row.
			String[] result = StringSplitter.split(Labels.shortHelpText+", "+EGTBViewer.host, "\n");
			P2=new Panel(new GridLayout(result.length,1));
			for (int i = 0; i < result.length; i++)
				P2.add(new Label(result[i]));
			addConstrained(P2,gridbag,c);

			submitButton.addActionListener(this);
			flipButton.addActionListener(this);
		}
		else
		{
			viewer = v;
			GridBagLayout gridbag = new GridBagLayout();
			GridBagConstraints c;
									c = new GridBagConstraints();

									c.anchor=c.WEST;
									c.fill = c.NONE;
									// REMAINDER puts each control on its own row; only the en
									// passant label switches to width 1 so it shares a row with
									// its field.
									c.gridwidth = GridBagConstraints.REMAINDER; //end row
									c.insets = new Insets(0,5,10,10);

			this.setLayout(gridbag);

			submitButton=new Button(Labels.queryDatabase);
			flipButton=new Button(Labels.flipBoard);
			epField=new TextField(3);
			autoBox = new Checkbox(Labels.auto, true);

			c.fill=c.HORIZONTAL;

			addConstrained(submitButton, gridbag, c);
			c.fill=c.NONE;addConstrained(autoBox,gridbag,c);
			c.fill=c.HORIZONTAL;addConstrained(flipButton, gridbag, c);
			c.fill=c.NONE;
			c.gridwidth=1;
			addConstrained(new Label(Labels.epSquare),gridbag,c);
			c.gridwidth = GridBagConstraints.REMAINDER; //end row
			addConstrained(epField, gridbag, c);


			// The arrow panel fills its cell in both directions and sits at the bottom of it.
			c.fill=c.BOTH;
			c.anchor=c.SOUTH;
			backButton=new Button("<");
			forwardButton=new Button(">");
			topButton=new Button(Labels.up);
			bottomButton=new Button(Labels.down);
			Panel P=new Panel(new BorderLayout(0,0));
			P.add(backButton, BorderLayout.WEST);			
			P.add(forwardButton, BorderLayout.EAST);
			P.add(topButton, BorderLayout.NORTH);
			P.add(bottomButton, BorderLayout.SOUTH);
			backButton.addActionListener(this);
			forwardButton.addActionListener(this);
			bottomButton.addActionListener(this);
			topButton.addActionListener(this);
			addConstrained(P, gridbag, c);

			c.insets = new Insets(0,0,0,0);
			String[] result = StringSplitter.split(Labels.helpText, "\n");
			for (int i = 0; i < result.length; i++)
			{
				addConstrained(new Label(result[i]), gridbag, c);
			}

			addConstrained(new Label(EGTBViewer.host), gridbag, c);

			submitButton.addActionListener(this);
			flipButton.addActionListener(this);
		}
		// Buttons are coloured only when the viewer supplies a colour; otherwise they keep the
		// platform default.
		if (v.buttonColor!=null)
		{
			flipButton.setBackground(v.buttonColor);
			submitButton.setBackground(v.buttonColor);
			bottomButton.setBackground(v.buttonColor);
			topButton.setBackground(v.buttonColor);
			backButton.setBackground(v.buttonColor);
			forwardButton.setBackground(v.buttonColor);
		}
	}

	/** Is autoupdate enabled?
	  * @return autoupdate flag*/
	public final boolean isChecked()
	{
		// The box starts ticked in both layouts, so auto-update is on until the user clears it.
		return autoBox.getState();
	}

	/**
	 * Constraints are registered before the add, which lets the caller change gc for the next
	 * component straight away.
	 */
	private void addConstrained(Component c, GridBagLayout g, GridBagConstraints gc)
	{
		g.setConstraints(c, gc);
		add(c);
	}

	/** Set current EP text square
	  * @param b current position, EP square 0..63 is shown, other values mean "no EP"*/
	public final void showPosition(Board b)
	{
		int ep = b.epSquare();
		// Squares outside 0..63, such as a negative value, clear the field instead of naming a
		// square.
		if (ep >=0 && ep<=63)
		{
			String epStr = b.squareName(ep);
			epField.setText(epStr);
		}
		else
			epField.setText("");
	}

	/** Event handler
	  * @param e current event*/
	public final void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == submitButton)
		{
			// The raw field text goes to the viewer unchecked, including an empty string after
			// showPosition found no en passant square.
			String epText = epField.getText();
			viewer.setFen(epText);
			viewer.showResults();
		}
		else if (e.getSource() == flipButton)
		{
			// Flipping only changes the view, so no new query is made.
			viewer.board.flipBoard();
		}
		else if (e.getSource() == backButton)
		{
			// With black at the bottom the shift direction is reversed
			// so the arrow still matches the screen direction.
			if (!viewer.board.isWhiteAtBottom())
				viewer.position.shiftRight();
			else
				viewer.position.shiftLeft();
			// Left and right always repaint; up and down repaint only when the shift reports
			// success.
			viewer.board.repaintBoard();
			if (isChecked())
				viewer.showResults();
		}
		else if (e.getSource() == forwardButton)
		{
			if (!viewer.board.isWhiteAtBottom())
				viewer.position.shiftLeft();
			else
				viewer.position.shiftRight();
			viewer.board.repaintBoard();
			if (isChecked())
				viewer.showResults();
		}
		else if (e.getSource() == topButton)
		{
			boolean status;
			// As with left and right, the direction is mirrored when black is at the bottom.
			if (!viewer.board.isWhiteAtBottom())
				status = viewer.position.shiftDown();
			else
				status = viewer.position.shiftUp();
			if (status)
			{
				viewer.board.repaintBoard();
				if (isChecked())
					viewer.showResults();
			}
		}
		else if (e.getSource() == bottomButton)
		{
			boolean status;
			if (!viewer.board.isWhiteAtBottom())
				status = viewer.position.shiftUp();
			else
				status = viewer.position.shiftDown();
			// A false status means the shift did not happen, so nothing is repainted or queried.
			if (status)
			{
				viewer.board.repaintBoard();
				if (isChecked())
					viewer.showResults();
			}
		}
	}
}
