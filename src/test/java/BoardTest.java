import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoardTest {

  private static int sq(String name) {
    return Board.parseSquare(name);
  }

  private static Board board(String fen) {
    Board b = new Board();
    b.loadFen(fen);
    return b;
  }

  @Test
  public void fenRoundTripAndCutOffFen() {
    Board b = board("4k3/8/8/3pP3/8/8/8/4K3 b - d6 5 40");
    assertEquals("4k3/8/8/3pP3/8/8/8/4K3 b - d6 5 40", b.getFen());
    b.applySettings(StringSplitter.settings);
    assertEquals("4k3/8/8/3pP3/8/8/8/4K3 b - d6 0 1", b.getFen());

    b.loadFen("4k3/8/2");
    assertEquals(1, b.pieceCount());
    assertTrue(b.isWhiteToMove());
    assertEquals(-1, b.epSquare());
  }

  @Test
  public void applyEditTakesEnPassantPromotesAndSetsEpSquare() {
    Board b = board("4k3/2P3p1/8/3pP3/8/8/8/4K3 w - d6 0 1");
    b.applyEdit(sq("e5"), sq("d6"), '\0');
    assertEquals('\u0006', b.pieceAt(sq("d6")));
    assertEquals('\0', b.pieceAt(sq("d5")));
    assertEquals(-1, b.epSquare());

    b.applyEdit(sq("c7"), sq("c8"), '\u0002');
    assertEquals('\u0002', b.pieceAt(sq("c8")));
    assertEquals('\0', b.pieceAt(sq("c7")));

    b.applyEdit(sq("g7"), sq("g5"), '\0');
    assertEquals(sq("g6"), b.epSquare());
    assertTrue(b.isWhiteToMove());
  }

  @Test
  public void shiftsWrapAroundAndRefusePawnsOnRankOneOrEight() {
    Board b = board("7k/8/8/8/8/8/4P3/K7 w - e3 0 1");
    assertFalse(b.shiftDown());
    assertEquals("7k/8/8/8/8/8/4P3/K7 w - e3 0 1", b.getFen());
    b.shiftLeft();
    assertEquals("6k1/8/8/8/8/8/3P4/7K w - - 0 1", b.getFen());
    assertTrue(b.shiftUp());
    assertEquals("8/8/8/8/8/3P4/7K/6k1 w - - 0 1", b.getFen());
  }

  @Test
  public void validMeansOneKingEachAndNoPawnOnRankOneOrEight() {
    assertTrue(board("4k3/8/8/8/8/8/4P3/4K3 w").isValid());
    assertFalse(board("4k3/8/8/8/8/8/4P3/4KK2 w").isValid());
    assertFalse(board("8/8/8/8/8/8/4P3/4K3 w").isValid());
    assertFalse(board("4k2P/8/8/8/8/8/8/4K3 w").isValid());
    assertFalse(board("4k3/8/8/8/8/8/8/p3K3 w").isValid());
  }
}
