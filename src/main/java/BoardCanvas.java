import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Visual representation of the board with a mouse handler for moving and
 * placing pieces.
 *
 * The optional hand row below the board holds the piece types to place
 * (coordinates 100 to 105) and the choice of their colour (106 and 107).
 */

public final class BoardCanvas extends java.awt.Canvas {

  private boolean whiteAtBottom;
  private int cellSize;

  private java.awt.Color darkColor;
  private java.awt.Color lightColor;
  private java.awt.Color highlightColor;

  private java.awt.Rectangle[] squareRects;
  private java.awt.Rectangle[] handRects;
  private java.awt.Rectangle bottomSwitchRect;
  private java.awt.Rectangle topSwitchRect;

  private Board model;

  private EGTBViewer viewer;
  private int selectedSquare;

  private boolean handRowShown;
  private boolean placingWhite;
  private int pieceIndex;

  private boolean switchShown;
  
  public final void setLightColor(java.awt.Color lightColor) {
		this.lightColor = lightColor;
	}

  public final void setDarkColor(java.awt.Color darkColor) {
		this.darkColor = darkColor;
	}  

  public BoardCanvas(EGTBViewer v, Board theModel, boolean hasHandRow, boolean hasSideSwitch) {
    super();
    viewer = v;
    model = theModel;
    cellSize = 45;
    whiteAtBottom = true;
    handRowShown = hasHandRow;
    placingWhite = true;
    switchShown = hasSideSwitch;
    initialize();
  }

  /**
   * Need to create offscreen double buffer for painting later on.
   *
   */

  public final void addNotify() {
    super.addNotify();
    createBuffer();
  }

  protected java.awt.Graphics offGraphics;
  protected java.awt.Image offImage;
  
  public final void paint(java.awt.Graphics g) {
    g.drawImage(offImage, 0, 0, this);
  }

  private void layoutSquares() {

    if (whiteAtBottom) {
      for (int sq = 0; sq < 64; sq++) {
        int left = 1 + (sq % 8) * cellSize;
        int top = 1 + 7 * cellSize - (sq / 8) * cellSize;
        squareRects[sq] = new java.awt.Rectangle(left, top, cellSize, cellSize);
      }
    }
    else {
      for (int sq = 0; sq < 64; sq++) {
        int left = 1 + ((63 - sq) % 8) * cellSize;
        int top = 1 + 7 * cellSize - ((63 - sq) / 8) * cellSize;
        squareRects[sq] = new java.awt.Rectangle(left, top, cellSize, cellSize);
      }
    }

    if (switchShown) {
      bottomSwitchRect = new java.awt.Rectangle(8 * cellSize, 7 * cellSize,
                                                cellSize, cellSize);

      topSwitchRect = new java.awt.Rectangle(8 * cellSize, 0, cellSize,
                                             cellSize);
    }
  }

  public final void flipBoard() {
    whiteAtBottom = !whiteAtBottom;
    layoutSquares();
    repaintBoard();
  }

  public final void repaintBoard() {
    repaint(0, 0, 8 * cellSize + 2, 8 * cellSize + 2);
  }

  private void initialize() {

    setSize(8 * cellSize + 2 + (switchShown ? cellSize : 0),
            handRowShown ? (int)(9.5 * cellSize + 2) : 8 * cellSize + 2);

    darkColor = java.awt.Color.gray;
    lightColor = java.awt.Color.lightGray;
    highlightColor = java.awt.Color.red;

    // create bounding rectangles for the squares
    squareRects = new java.awt.Rectangle[64];
    layoutSquares();

    if (handRowShown) {
      handRects = new java.awt.Rectangle[8];
      for (int col = 0; col < 8; col++) {

        int left = 1 + (col % 8) * cellSize;
        int top = 1 + 8 * cellSize - (col / 8) * cellSize + cellSize / 2;

        handRects[col] = new Rectangle(left, top, cellSize, cellSize);
      }
    }

    // set initial state
    selectedSquare = -1;
    pieceIndex = 0;

    // attach a listener to field interaction
    addMouseListener(mouseHandler);
  }

  private void paintBuffer(java.awt.Graphics g) {
    paintSquares(g);
    paintPieces(g);
    paintSelection(g);
    paintHand(g);
    paintSwitch(g);
  }

  public final void update(java.awt.Graphics g) {
    paintBuffer(offGraphics);
    paint(g);
  }

  private void createBuffer() {

    offImage = createImage(getSize().width, getSize().height);
    offGraphics = offImage.getGraphics();
    paintBuffer(offGraphics);
  }

 

  private char currentPieceChar() {

    if (placingWhite) {
      switch (pieceIndex) {
        case 0: return '\u0001'; // white king
        case 1: return '\u0002'; // white queen
        case 2: return '\u0003'; // white rook
        case 3: return '\u0004'; // white bishop
        case 4: return '\u0005'; // white knight
        case 5: return '\u0006'; // white pawn
        default: break;
      }
    }
    else {
      switch (pieceIndex) {
        case 0: return '\u0007'; // black king
        case 1: return '\b';     // black queen
        case 2: return '\t';     // black rook
        case 3: return '\n';     // black bishop
        case 4: return '\u000b'; // black knight
        case 5: return '\f';     // black pawn
        default: break;
      }
    }

    return '\0';
  }

  public final boolean isWhiteAtBottom() { return whiteAtBottom; }

  // hand row slots:
  // 0 king, 1 queen, 2 rook, 3 bishop, 4 knight, 5 pawn,
  // 6 white pieces, 7 black pieces

  private void paintHand(java.awt.Graphics g) {

    if (!handRowShown)
      return;

    // repaint dark-light background and paint colored pieces
    for (int i = 0; i <= 7; i++) {
      if (g.getClipBounds() == null ||
          (g.getClipBounds().intersects(handRects[i]))) {

        boolean light = i % 2 != 0;
        g.setColor(light ? lightColor : darkColor);
        g.fillRect(handRects[i].x, handRects[i].y, cellSize, cellSize);

        if (i < 6) {
          int colorOffset = placingWhite ? 1 : 7;
	   g.drawImage(viewer.pieceImages[i + colorOffset],handRects[i].x + 3, handRects[i].y +3, cellSize -6, cellSize -6,this);
	  }

      }
    }

    // paint white circle
    g.setColor(java.awt.Color.white);
    g.fillOval(handRects[6].x + 8, handRects[6].y + 8, cellSize - 16,
               cellSize - 16);

    // paint black circle
    g.setColor(java.awt.Color.black);
    g.fillOval(handRects[7].x + 8, handRects[7].y + 8, cellSize - 16,
               cellSize - 16);

    // add rims
    g.drawRect(0, handRects[0].y - 1, 8 * cellSize + 1, cellSize + 1);

    // highlight selected piece in the hand row
    if (pieceIndex >= 0) {
      g.setColor(highlightColor);
      g.fillRect(handRects[pieceIndex].x, handRects[pieceIndex].y, 3, cellSize);
      g.fillRect(handRects[pieceIndex].x, handRects[pieceIndex].y, cellSize, 3);
      g.fillRect(handRects[pieceIndex].x,
                 handRects[pieceIndex].y + cellSize - 3, cellSize, 3);
      g.fillRect(handRects[pieceIndex].x + cellSize - 3, handRects[pieceIndex].y,
                 3, cellSize);

      // highlight the chosen piece colour as well
      int colorSlot = 6;

      if (!placingWhite)
        colorSlot = 7;

      g.setColor(highlightColor);
      g.fillRect(handRects[colorSlot].x, handRects[colorSlot].y, 3, cellSize);
      g.fillRect(handRects[colorSlot].x, handRects[colorSlot].y, cellSize, 3);
      g.fillRect(handRects[colorSlot].x,
                 handRects[colorSlot].y + cellSize - 3, cellSize, 3);
      g.fillRect(handRects[colorSlot].x + cellSize - 3, handRects[colorSlot].y,
                 3, cellSize);

    }
  }

  private void paintSelection(java.awt.Graphics g) {

    if (selectedSquare < 0)
      return;

    if (g.getClipBounds() == null ||
        (g.getClipBounds().intersects(squareRects[selectedSquare]))) {

      g.setColor(highlightColor);
      g.fillRect(squareRects[selectedSquare].x, squareRects[selectedSquare].y,
                 3, cellSize);
      g.fillRect(squareRects[selectedSquare].x, squareRects[selectedSquare].y,
                 cellSize, 3);
      g.fillRect(squareRects[selectedSquare].x,
                 squareRects[selectedSquare].y + cellSize - 3, cellSize, 3);
      g.fillRect(squareRects[selectedSquare].x + cellSize - 3,
                 squareRects[selectedSquare].y, 3, cellSize);
    }
  }

  private void drawPiece(java.awt.Graphics g,int piece, int sq) {
    if (piece == 0) return;
    g.drawImage(viewer.pieceImages[piece],squareRects[sq].x + 3, squareRects[sq].y +3, cellSize -6, cellSize -6,this);
  }

  private void paintSquare(java.awt.Graphics g, int sq) {
 
   
    if (g.getClipBounds() == null ||
        (g.getClipBounds().intersects(squareRects[sq]))) {

      // fill color based on index
      boolean light = (((sq / 8 + sq % 8) % 2) > 0);
      g.setColor(light ? lightColor : darkColor);
      g.fillRect(squareRects[sq].x, squareRects[sq].y, squareRects[sq].width,
                 squareRects[sq].height);

      // paint letters and numbers
      if ((sq >= 0 && sq < 8 && whiteAtBottom) ||
          (sq >= 56 && sq < 64 && !whiteAtBottom)) {

        g.setColor(light ? darkColor : lightColor); // inverse
        g.drawString(new String(new char[] {
                                 (char) ('a' + (sq & 7))}),
                     squareRects[sq].x + cellSize - 12,
                     squareRects[sq].y + cellSize - 5);
      }
      if ((sq % 8 == 0 && whiteAtBottom) || (sq % 8 == 7 && !whiteAtBottom)) {
        g.setColor(light ? darkColor : lightColor); // inverse
        g.drawString(String.valueOf(sq / 8 + 1),
                     squareRects[sq].x + 2,
                     squareRects[sq].y + 15);
      }
    }
  }


  private void paintSquares(java.awt.Graphics g) {
    for (int sq = 0; sq <= 63; sq++)
      paintSquare(g, sq);

    g.setColor(java.awt.Color.black);
    g.drawRect(0, 0, 8 * cellSize + 1, 8 * cellSize + 1);
  }

  private void paintSwitch(java.awt.Graphics g) {

    if (!switchShown)
      return;

    // clear the switch column, then draw circles representing sides
    g.clearRect(topSwitchRect.x, topSwitchRect.y, cellSize, 8 * cellSize);
    g.setColor(java.awt.Color.black);

    if (model.isWhiteToMove() &&
        isWhiteAtBottom() ||
        !model.isWhiteToMove() &&
        !isWhiteAtBottom()) {

      // draw at bottom
      if (model.isWhiteToMove())
        g.drawOval(bottomSwitchRect.x + 15,
                       bottomSwitchRect.y + 15,
                       bottomSwitchRect.width - 30,
                       bottomSwitchRect.height - 30);
      else
        g.fillOval(bottomSwitchRect.x + 15,
                       bottomSwitchRect.y + 15,
                       bottomSwitchRect.width - 30,
                       bottomSwitchRect.height - 30);
    } else {

      // draw at top
      if (model.isWhiteToMove())
        g.drawOval(topSwitchRect.x + 15,
                       topSwitchRect.y + 15,
                       topSwitchRect.width - 30,
                       topSwitchRect.height - 30);
      else
        g.fillOval(topSwitchRect.x + 15,
                       topSwitchRect.y + 15,
                       topSwitchRect.width - 30,
                       topSwitchRect.height - 30);
    }
  }

  private void paintPieces(java.awt.Graphics g) {

    for (int sq = 0; sq <= 63; sq++) {

      if (g.getClipBounds() == null ||
          g.getClipBounds().intersects(squareRects[sq]))
        drawPiece(g, model.pieceAt(sq),sq);
    }
  }

  // mouse listener for moving pieces, choosing from the hand row and placing pieces
  MouseAdapter mouseHandler = new MouseAdapter() {

    public final void mousePressed(MouseEvent e) {

      int square = squareAt(e.getX(), e.getY());

      // plain left button
      if ((e.getModifiers() &
           MouseEvent.BUTTON1_MASK) != 0) {
        if (square >= 0 && square <= 63) {
          char piece = model.pieceAt(square);
          if (selectedSquare >= 0 && selectedSquare <= 63) {
            char selected = model.pieceAt(selectedSquare);
            
            // pawns may not be moved to the first or last rank
            if ((selected == '\u0006' || selected == '\f') &&
                	(square < 8 || square > 55))
              return;

            ///// move was made

            // vacate origin and overwrite destination
            model.setPiece('\0', selectedSquare);
            model.setPiece(selected, square);

            boolean moveMade = selectedSquare != square;

            
            if (moveMade)
              model.setWhiteToMove(!model.isWhiteToMove());

            // get minimum repaint
            int oldSelected = selectedSquare;
            
            selectedSquare = -1;

            // get minimum repaint
            repaintSquare(oldSelected);
            repaintSquare(square);
            
            repaintSwitch();
            viewer.refreshPosition();

          } else {

            // select a new square
            if (piece != '\0') {
              selectedSquare = square;
              repaintSquare(selectedSquare);
            }
          }
        }
      }

      // click on the hand row
      if (handRowShown && square >= 100 && square <= 107) {
        boolean oldPlacingWhite = placingWhite;
        int oldPieceIndex = pieceIndex;

        switch (square) {
          case 100: pieceIndex = 0;
            break;
          case 101: pieceIndex = 1;
            break;
          case 102: pieceIndex = 2;
            break;
          case 103: pieceIndex = 3;
            break;
          case 104: pieceIndex = 4;
            break;
          case 105: pieceIndex = 5;
            break;
          case 106: placingWhite = true;
            break;
          case 107: placingWhite = false;
            break;
          default: break;
        }

        if (placingWhite != oldPlacingWhite) {
          repaintHandRow();
        }

        if (oldPieceIndex != pieceIndex)
          repaintHandPair(oldPieceIndex, pieceIndex);
      }

      // right button when handRow shown
      if (handRowShown &&
          ((e.getModifiers() &
            MouseEvent.BUTTON3_MASK)
           != 0)) {

        if (square >= 0 && square <= 63) {
            
            if ((currentPieceChar() == '\u0006' || currentPieceChar() == '\f') &&
                	(square < 8 || square > 55)) return;
            
          if (selectedSquare >= 0)
            repaintSquare(selectedSquare);
          selectedSquare = -1;
          placePieceAt(square);
        }
      }
    }
  };

  private void repaintHandPair(int piece1, int piece2) {
    repaint(handRects[piece1].x, handRects[piece1].y,
                handRects[piece1].width , handRects[piece1].height);
    repaint(handRects[piece2].x, handRects[piece2].y,
                handRects[piece2].width, handRects[piece2].height);
  }

  private void repaintHandRow() {
    repaint(handRects[0].x, handRects[0].y, 8 * handRects[0].width,
                handRects[0].height);
  }

  public final void repaintSquare(int sq) {
    repaint(squareRects[sq].x, squareRects[sq].y,
            squareRects[sq].width, squareRects[sq].height);
  }

  public final void repaintSwitch() {
    if (!switchShown)
      return;

    java.awt.Rectangle box =
            topSwitchRect.union(bottomSwitchRect);
    repaint(box.x, box.y, box.width, box.height);
  }

  private void placePieceAt(int sq) {
    char pieceAtSq = model.pieceAt(sq);

    char currentPiece = currentPieceChar();

    if (pieceAtSq == currentPiece)
      model.setPiece('\0', sq);
    else
      model.setPiece(currentPiece, sq);

    repaintSquare(sq);
    viewer.refreshPosition();
  }

  private int squareAt(int x, int y) {

    for (int sq = 0; sq < 64; sq++)
      if (squareRects[sq].contains(x, y))
        return sq;

    for (int sq = 0; handRowShown && sq < 8; sq++)
      if (handRects[sq].contains(x, y))
        return 100 + sq;

    return -1;
  }

}
