import java.util.StringTokenizer;

/**
 * The position: squares 0..63 with a1 = 0, h1 = 7 and a8 = 56. Pieces are chars: '\0' empty,
 * 1..6 white king, queen, rook, bishop, knight, pawn, 7..12 the same for black.
 */
public final class Board {

  private static final String FEN_PIECES = "KQRBNPkqrbnp";

  private char[] squares = new char[64];
  private boolean whiteToMove = true;
  private int ep = -1;
  private int language = 2; // 1= deutsch, 2=english

  // the FEN's last two fields, halfmove clock and move number
  private String settings = StringSplitter.settings;

  public final char pieceAt(int sq) {
    return squares[sq];
  }

  public final void setPiece(char piece, int sq) {
    squares[sq] = piece;
  }

  public final int pieceCount() {
    int count = 0;
    for (int sq = 0; sq < 64; sq++)
      if (squares[sq] != '\0')
        count++;
    return count;
  }

  public final boolean isWhiteToMove() {
    return whiteToMove;
  }

  public final void setWhiteToMove(boolean white) {
    whiteToMove = white;
  }

  public final void setLanguage(int lang) {
    language = lang;
  }

  /** @return the en passant square, -1 for none */
  public final int epSquare() {
    return ep;
  }

  public final void applySettings(String halfmoveAndMoveNumber) {
    settings = halfmoveAndMoveNumber;
  }

  /** One-letter name of the piece on sq, pawns included. */
  public final String pieceLetter(int sq) {
    String letters = (language == 1) ? "KDTLSB" : "KQRBNP";
    return String.valueOf(letters.charAt((squares[sq] - 1) % 6));
  }

  /** @return the square named by the first two characters, -1 when they name none */
  public static int parseSquare(String name) {
    if (name.length() < 2 || name.charAt(0) < 'a' || name.charAt(0) > 'h' ||
        name.charAt(1) < '1' || name.charAt(1) > '8')
      return -1;
    return (name.charAt(1) - '1') * 8 + (name.charAt(0) - 'a');
  }

  public static String squareName(int sq) {
    return "" + (char) ('a' + sq % 8) + (char) ('1' + sq / 8);
  }

  /** Reads placement, side to move, en passant square and the last two fields; castling is ignored. */
  public final void loadFen(String fen) {
    squares = new char[64];
    whiteToMove = true;
    ep = -1;
    StringTokenizer fields = new StringTokenizer(fen);
    if (fields.hasMoreTokens())
      loadPlacement(fields.nextToken());
    if (fields.hasMoreTokens())
      whiteToMove = !fields.nextToken().equals("b");
    if (fields.hasMoreTokens())
      fields.nextToken(); // castling
    if (fields.hasMoreTokens())
      ep = parseSquare(fields.nextToken());
    if (fields.countTokens() >= 2)
      settings = fields.nextToken() + " " + fields.nextToken();
  }

  private void loadPlacement(String placement) {
    int rank = 7;
    int file = 0;
    for (int i = 0; i < placement.length(); i++) {
      char c = placement.charAt(i);
      if (c == '/') {
        rank--;
        file = 0;
      } else if (c >= '1' && c <= '8') {
        file += c - '0';
      } else {
        if (rank >= 0 && file < 8 && FEN_PIECES.indexOf(c) >= 0)
          squares[rank * 8 + file] = (char) (FEN_PIECES.indexOf(c) + 1);
        file++;
      }
    }
  }

  public final String getFen() {
    StringBuffer fen = new StringBuffer();
    for (int rank = 7; rank >= 0; rank--) {
      int empty = 0;
      for (int file = 0; file < 8; file++) {
        char piece = squares[rank * 8 + file];
        if (piece == '\0') {
          empty++;
          continue;
        }
        if (empty > 0)
          fen.append(empty);
        empty = 0;
        fen.append(FEN_PIECES.charAt(piece - 1));
      }
      if (empty > 0)
        fen.append(empty);
      if (rank > 0)
        fen.append('/');
    }
    fen.append(whiteToMove ? " w - " : " b - ");
    fen.append(ep >= 0 ? squareName(ep) : "-");
    return fen + " " + settings;
  }

  public final String getFenForUrl() {
    return java.net.URLEncoder.encode(getFen(), java.nio.charset.StandardCharsets.UTF_8);
  }

  /** Takes the text of the ep-square field: a square name sets the en passant square, anything else clears it. */
  public final void setEpSquare(String epText) {
    ep = parseSquare(epText);
  }

  /** Moves the piece on from to to; piece, unless '\0', is the promotion piece that lands instead. */
  public final void applyEdit(int from, int to, char piece) {
    char moved = squares[from];
    boolean pawn = isPawn(moved);
    if (pawn && to == ep && from % 8 != to % 8)
      squares[from / 8 * 8 + to % 8] = '\0'; // en passant capture
    squares[from] = '\0';
    squares[to] = (piece != '\0') ? piece : moved;
    ep = (pawn && Math.abs(to - from) == 16) ? (from + to) / 2 : -1;
  }

  public final void shiftLeft() {
    shift(-1, 0);
  }

  public final void shiftRight() {
    shift(1, 0);
  }

  public final boolean shiftUp() {
    return shift(0, 1);
  }

  public final boolean shiftDown() {
    return shift(0, -1);
  }

  /**
   * Moves every piece by the given files and ranks, coming back at the opposite edge; changes
   * nothing and returns false when a pawn would land on rank 1 or 8.
   */
  private boolean shift(int files, int ranks) {
    char[] shifted = new char[64];
    for (int sq = 0; sq < 64; sq++) {
      int target = (sq / 8 + ranks + 8) % 8 * 8 + (sq % 8 + files + 8) % 8;
      if (isPawn(squares[sq]) && (target < 8 || target > 55))
        return false;
      shifted[target] = squares[sq];
    }
    squares = shifted;
    ep = -1;
    return true;
  }

  /** Each side has exactly one king and no pawn stands on rank 1 or 8. */
  public final boolean isValid() {
    int whiteKings = 0;
    int blackKings = 0;
    for (int sq = 0; sq < 64; sq++) {
      if (squares[sq] == '\u0001')
        whiteKings++;
      if (squares[sq] == '\u0007')
        blackKings++;
      if (isPawn(squares[sq]) && (sq < 8 || sq > 55))
        return false;
    }
    return whiteKings == 1 && blackKings == 1;
  }

  private static boolean isPawn(char piece) {
    return piece == '\u0006' || piece == '\f';
  }
}
