/*
 * An applet that builds a tablebase viewer around one shared Board: a BoardCanvas for editing, a
 * FEN text field with a button, a MoveList of probe results, two side-to-move checkboxes, a play
 * button and a ControlPanel status box. init reads the applet parameters for language, site and
 * colours, then builds and lays out these parts. Loading a FEN, editing the board or changing the
 * side to move all pass through refreshFenField and refreshPosition. These keep the FEN text, the
 * status box and the result list in step with the Board. The list is refilled only while the
 * status panel's checkbox is ticked, and cleared otherwise.
 */
import java.applet.Applet;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

public
class EGTBViewer extends Applet implements ActionListener, ItemListener {

	protected Image[] pieceImages;
  /**
   * Set in init from the lang parameter and passed to Board.setLanguage.
   */
  public int language; // 1= deutsch, 2=english

  BoardCanvas board;
  Board position;
  MoveList results;

  ControlPanel statusPanel;
  java.awt.Panel leftPanel;
  java.awt.Panel inputPanel;
  java.awt.TextField fenField;
  java.awt.Button fenButton;
  java.awt.Button playButton;
  java.awt.Checkbox whiteToMoveBox;
  java.awt.Checkbox blackToMoveBox;
  java.awt.Panel sidePanel;

  // Colors specified via parameters
  java.awt.Color whiteColor;
  java.awt.Color blackColor;
  java.awt.Color buttonColor;

  // get the code and data paths
  private String dataPath = "games"; // default usage

  static java.lang.String host = "";
  
  /**
   * Returns the probe script address with an open fen query value, so the caller appends the
   * position. With the default dataPath this is the code base followed by
   * games/EGTBViewerprobe2.php?fen=.
   */
  public final String getProbeUrl() {
      return getCodeBase().toString()+ dataPath +"/EGTBViewerprobe2.php?fen=";
  }
  

  public void init() {


    setBackground(java.awt.Color.white);

    // get language parameter
    String lang;
    // Only the exact value de selects German and language 1. A missing or any other value falls
    // back to English and 2. Labels must be loaded here, before the buttons and checkboxes below
    // read their captions.
    lang = getParameter("lang");
    if (lang == null)
      lang = "en";
    if (lang.equals("de")) {
      Labels.loadGerman();
      language = 1;
    } else {
      Labels.loadEnglish();
      language = 2;
    }

        // special brand config via param
    String site;
    // One specific site value switches dataPath to online. Every other value, or none, keeps
    // games, which changes the probe address.
    if ((site = getParameter("site")) == null)
      site = "";
    
    if (site.equals("shredderchess")){
        host = "www.partner-site.example";
        dataPath = "online";
    }
    else{
        host = "www.viewer-home.example";
    }

    // get color parameters
    String colorStr;

    // Each colour parameter must hold three comma-separated integers, e.g. 240,217,181. A
    // non-number or fewer than three parts throws, and so does a component outside 0 to 255.
    // Missing parameters leave the field null, so the defaults apply below.
    if ((colorStr = getParameter("colorWhite")) != null) {
      String[] rgb = StringSplitter.split(colorStr, ",");
      whiteColor = new java.awt.Color(Integer.parseInt(rgb[0]),
                                      Integer.parseInt(rgb[1]),
                                      Integer.parseInt(rgb[2]));
    }
    if ((colorStr = getParameter("colorBlack")) != null) {
      String[] rgb = StringSplitter.split(colorStr, ",");
      blackColor = new java.awt.Color(Integer.parseInt(rgb[0]),
                                      Integer.parseInt(rgb[1]),
                                      Integer.parseInt(rgb[2]));
    }
    if ((colorStr = getParameter("colorButton")) != null) {
      String[] rgb = StringSplitter.split(colorStr, ",");
      buttonColor = new java.awt.Color(Integer.parseInt(rgb[0]),
                                       Integer.parseInt(rgb[1]),
                                       Integer.parseInt(rgb[2]));
    }

    position = new Board();
    position.setLanguage(language);

    setLayout(new java.awt.BorderLayout());

    // piece codes 1..6 are white, 7..12 black (king, queen, rook, bishop, knight, pawn)
    pieceImages = new Image[13];
    // Index 0 stays null because code 0 means an empty square, which BoardCanvas.drawPiece skips.
    // The hand row reaches these images as slot plus 1 for white or plus 7 for black.
    pieceImages[1]=getToolkit().getImage(EGTBViewer.class.getResource("wk.gif"));
    pieceImages[2]=getToolkit().getImage(EGTBViewer.class.getResource("wq.gif"));
    pieceImages[3]=getToolkit().getImage(EGTBViewer.class.getResource("wr.gif"));
    pieceImages[4]=getToolkit().getImage(EGTBViewer.class.getResource("wb.gif"));
    pieceImages[5]=getToolkit().getImage(EGTBViewer.class.getResource("wn.gif"));
    pieceImages[6]=getToolkit().getImage(EGTBViewer.class.getResource("wp.gif"));
    pieceImages[7]=getToolkit().getImage(EGTBViewer.class.getResource("bk.gif"));
    pieceImages[8]=getToolkit().getImage(EGTBViewer.class.getResource("bq.gif"));
    pieceImages[9]=getToolkit().getImage(EGTBViewer.class.getResource("br.gif"));
    pieceImages[10]=getToolkit().getImage(EGTBViewer.class.getResource("bb.gif"));
    pieceImages[11]=getToolkit().getImage(EGTBViewer.class.getResource("bn.gif"));
    pieceImages[12]=getToolkit().getImage(EGTBViewer.class.getResource("bp.gif"));

    // create the board display
    board = new BoardCanvas(this, position, true, false);
    // Only colours given as parameters override the canvas's own gray and light gray.
    if (whiteColor != null)
      board.setLightColor(whiteColor);
    if (blackColor != null)
      board.setDarkColor(blackColor);


    // create the input fields
    fenField = new java.awt.TextField("");
    fenButton = new java.awt.Button(Labels.fenPrompt);

    // build the left panel
    leftPanel = new java.awt.Panel();
    leftPanel.setLayout(new java.awt.BorderLayout( 10,10  ));

    inputPanel = new java.awt.Panel(new java.awt.BorderLayout(10, 10));
    inputPanel.add(fenField, "Center");
    inputPanel.add(fenButton, "East");

    leftPanel.add(board, "North");
    leftPanel.add(inputPanel, "South");
    add(leftPanel, "West"); // end left panel

    // install the action handler
    fenButton.addActionListener(this);

    // The result list keeps a reference to this viewer so it can call back, for example when a
    // move is chosen.
    results = new MoveList(this);

    sidePanel = new java.awt.Panel();
    sidePanel.setLayout(new java.awt.BorderLayout(10, 10));
    sidePanel.add(results, "Center");

    // create "side to move" buttons
    java.awt.CheckboxGroup sideButtons = new java.awt.CheckboxGroup();
    // Sharing a CheckboxGroup makes the two boxes behave like radio buttons, with white selected
    // first.
    whiteToMoveBox = new java.awt.Checkbox(Labels.whiteToMove, sideButtons,
                                           true);
    blackToMoveBox = new java.awt.Checkbox(Labels.blackToMove, sideButtons,
                                           false);
    java.awt.Panel sideToMovePanel = new java.awt.Panel(new java.awt.GridLayout(1, 3, 10, 10));
    sideToMovePanel.add(whiteToMoveBox);
    sideToMovePanel.add(blackToMoveBox);
    sideToMovePanel.add(new java.awt.Label("   "));

    // create play move button
    playButton = new java.awt.Button(Labels.playBestMove);
    playButton.addActionListener(this);

    sidePanel.add(sideToMovePanel, "North");
    sidePanel.add(playButton, "South");

    // hook up events from the "side" buttons
    whiteToMoveBox.addItemListener(this);
    blackToMoveBox.addItemListener(this);

    add(sidePanel, "East");

    // install the main status box
    statusPanel = new ControlPanel(this, true);

    java.awt.Panel statusBox = new java.awt.Panel(new java.awt.BorderLayout());
    statusBox.add(statusPanel, "South");
    add(statusBox, "South");

    if (buttonColor != null) {
      fenButton.setBackground(buttonColor);
      playButton.setBackground(buttonColor);
    }

    validate();
  }

  // handle all button presses
  public final void actionPerformed(java.awt.event.ActionEvent ev) {

    // The field is cleared, but refreshPosition later refills it with the FEN produced by the
    // loaded Board. So the user ends up seeing that form rather than the raw input.
    if (ev.getSource() == fenButton) {
      String userInput = fenField.getText();
      fenField.setText("");
      queryFen(userInput);
    } else if (ev.getSource() == playButton) {
   
      results.selectFirst();
    }
    
  }

  public final void toggleSideToMove() {

    // Selects the opposite box, then updates the Board and the list to match. refreshFenField then
    // rewrites the FEN to show the new side.
    if (whiteToMoveBox.getState()) {
      blackToMoveBox.setState(true); // mutually exclusive
      position.setWhiteToMove(false);
      results.showEntries(false);

    } else {
      whiteToMoveBox.setState(true); // mutually exclusive
      position.setWhiteToMove(true);
      results.showEntries(true);
    }

    refreshFenField();
  }

  // reflect any changes in the position status
  public final void refreshPosition() {

    // Runs after every board change, such as a move or a placed piece on the canvas.
    refreshFenField();

    if (statusPanel.isChecked())
      showResults();
    else
      results.clearAll();
  }

  public final void setFen(String epText) {
      // The text goes to Board.setEpSquare as the en passant square.
      position.setEpSquare(epText);
  }
  
  public final void showResults() {
    results.setPosition(position);    
  }
  
  // display a new position and query tablebases
  
  public final void queryFen(String fen) {

    // The Board is loaded before the checkbox, status box and repaint, so each of them reads the
    // new position. The side-to-move filter on the list is set last, after refreshPosition has
    // started any new results.
    position.loadFen(fen);
    (position.isWhiteToMove() ? whiteToMoveBox : blackToMoveBox).setState(true);
    statusPanel.showPosition(position);
    board.repaintBoard();
    refreshPosition();
    results.showEntries(position.isWhiteToMove());
  }

  // transfer newly modified position to board and refresh status
  public final void applyEdit(int oldSq, int newSq, char piece) {

    // Only the two squares involved are repainted, not the whole board.
    position.applyEdit(oldSq, newSq, piece);
    statusPanel.showPosition(position);

    // minimal repaint
    board.repaintSquare(oldSq);
    board.repaintSquare(newSq);

    if (statusPanel.isChecked())
      showResults();
    else
      results.clearAll();

    refreshFenField(); // implies statusPanel update
  }

  // synchronize notion of position between board and fen string
  public final void refreshFenField() {
    fenField.setText(position.getFen());
    statusPanel.showPosition(position);
  }

  // handle side-to-move status
  public final void itemStateChanged(java.awt.event.ItemEvent ev) {

    // Events where the box is not checked are ignored, so each switch is handled once, by the box
    // that became selected.
    if (ev.getSource() == whiteToMoveBox) {
      if (whiteToMoveBox.getState()) {
        results.showEntries(true);
        position.setWhiteToMove(true);
        refreshFenField();
      }
    } else if (ev.getSource() == blackToMoveBox) {
      if (blackToMoveBox.getState()) {
        results.showEntries(false);
        position.setWhiteToMove(false);
        refreshFenField();
      }
    }
  }
}
