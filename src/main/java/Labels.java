/**
 * Holder of labels.
 */
public final class Labels {

  /**
   * These are shared statics that stay null until loadGerman or loadEnglish runs. EGTBViewer.init
   * calls one of them before creating any labelled component. Each method assigns all 21 fields,
   * so switching language leaves no caption from the other set.
   */
  public static String queryDatabase;
  public static String flipBoard;
  public static String epSquare;
  public static String pleaseWait;
  public static String draw;
  public static String win;
  public static String loss;
  public static String error;
  public static String playBestMove;
  public static String auto;
  public static String up;
  public static String down;
  public static String blackToMove;
  public static String whiteToMove;
  public static String queenAbbrev;
  public static String rookAbbrev;
  public static String bishopAbbrev;
  public static String knightAbbrev;
  public static String helpText;
  public static String shortHelpText;
  public static String fenPrompt;

  /**
   * The German piece abbreviations use the German letters for queen, rook, bishop and knight.
   */
  public static void loadGerman() {
    queryDatabase = "Datenbank befragen";
    flipBoard = "Brett drehen";
    epSquare = "ep-Feld:";
    pleaseWait = "Bitte warten";
    draw = "Remis";
    win = "Gewinn";
    loss = "Verlust";
    error = "Fehler";
    playBestMove = "Besten Zug spielen";
    auto = "Auto";
    up = "Auf";
    down = "Ab";
    // These are short German captions for the two side-to-move checkboxes.
    blackToMove = "SaZ";
    whiteToMove = "WaZ";
    queenAbbrev = "(D)";
    rookAbbrev = "(T)";
    bishopAbbrev = "(L)";
    knightAbbrev = "(S)";
    // The embedded line breaks lay out the long help as separate lines. The short version keeps
    // each instruction on one line.
    helpText = "Linke Maustaste:\nFigur bewegen.\n\nRechte Maustaste:\nFigur aufs Brett.\n\nDoppelklick auf Liste\nführt Zug aus mit\nneuer Abfrage.\n\n© Jan Beispiel 2005";
    shortHelpText = "Linke Maustaste: Figur bewegen.\nRechte Maustaste: Figur aufs Brett.\n Doppelklick auf Liste führt Zug aus mit neuer Abfrage.\n© Jan Beispiel 2005";
    fenPrompt= "FEN eingeben";
  }


  /**
   * This mirrors loadGerman field for field. Any new label must be added to both methods, or it
   * stays null or keeps the other language.
   */
  public static void loadEnglish() {
    queryDatabase = "Query database";
    flipBoard = "Flip board";
    epSquare = "ep square:";
    pleaseWait = "Please wait";
    draw = "Draw";
    win = "Win";
    loss = "Loss";
    error = "Error";
    playBestMove = "Play best move";
    auto = "Auto";
    up = "Up";
    down = "Down";
    whiteToMove = "WTM";
    blackToMove = "BTM";
    queenAbbrev = "(Q)";
    rookAbbrev = "(R)";
    bishopAbbrev = "(B)";
    knightAbbrev = "(N)";
    helpText = "Left mouse button:\nmove piece.\n\nRight mouse button:\nplace piece.\n\nClick double on the list\nto make move and start\nnew query.\n\n© Jan Beispiel 2005";
    shortHelpText = "Left mouse button: move piece.\nRight mouse button: place piece.\nClick double on the list to make move and start new query.\n© Jan Beispiel 2005";
    // The button caption beside the FEN input field.
    fenPrompt= "Input FEN";
  }

}
