import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The viewer as ViewerFrame starts it, with its probe script answered by a server in the test. */
public class ViewerTest {

  static final String FEN = "8/4P3/8/8/8/2k5/3N4/K7 w - - 0 1";
  static final String ANSWER =
      "Win in 3\ne7-e8(Q) Win in 3\na1-b1 Draw\nNEXTCOLOR\nLose in 7\nc3-d2 Lose in 7\n";

  private HttpServer server;
  private Vector<String> queries = new Vector<String>();
  private EGTBViewer viewer;

  @Before
  public void startServer() throws Exception {
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/games/EGTBViewerprobe2.php", exchange -> {
      String fen = URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring(4),
                                     StandardCharsets.UTF_8);
      queries.add(fen);
      byte[] body = (fen.startsWith(FEN.split(" ")[0]) ? ANSWER : "Error").getBytes();
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
  }

  @After
  public void stop() {
    server.stop(0);
    close();
  }

  private void start(String... args) throws Exception {
    String[] all = new String[args.length + 1];
    all[0] = "codebase=http://localhost:" + server.getAddress().getPort() + "/";
    System.arraycopy(args, 0, all, 1, args.length);
    viewer = ViewerFrame.start(all);
  }

  private void close() {
    if (viewer != null)
      ((Frame) viewer.getParent()).dispose();
  }

  private static Component find(Container parent, Class<?> type, String label) {
    for (Component c : parent.getComponents()) {
      if (type.isInstance(c) && (label == null || label.equals(((Button) c).getLabel())))
        return c;
      Component inside = c instanceof Container ? find((Container) c, type, label) : null;
      if (inside != null)
        return inside;
    }
    return null;
  }

  private void click(String label) {
    Button b = (Button) find(viewer, Button.class, label);
    b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
  }

  private void check(Checkbox box) {
    box.setState(true);
    box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
  }

  private void inputFen(String fen) {
    viewer.fenField.setText(fen);
    click(viewer.fenButton.getLabel());
  }

  private TextField epField() {
    return (TextField) find(viewer.statusPanel, TextField.class, null);
  }

  private char pieceAt(String square) {
    return viewer.position.pieceAt(Board.parseSquare(square));
  }

  private String placement() {
    return viewer.position.getFen().split(" ")[0];
  }

  private void press(int x, int y, int buttonMask) {
    viewer.board.dispatchEvent(new MouseEvent(viewer.board, MouseEvent.MOUSE_PRESSED, 0, buttonMask,
                                              x, y, 1, false));
  }

  private void pressSquare(String square, int buttonMask) {
    int sq = Board.parseSquare(square);
    press(23 + sq % 8 * 45, 338 - sq / 8 * 45, buttonMask);
  }

  private void pressHand(int slot) {
    press(23 + slot * 45, 405, InputEvent.BUTTON1_MASK);
  }

  private static void waitUntil(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
      Thread.sleep(50);
  }

  private void waitForList() throws InterruptedException {
    waitUntil(() -> viewer.results.getItemCount() > 0 &&
                    !viewer.results.getItem(0).equals(Labels.pleaseWait));
    Thread.sleep(300); // the loader thread ends
  }

  @Test
  public void startTakesLanguageColourAndCodeBase() throws Exception {
    start();
    assertEquals("Input FEN", viewer.fenButton.getLabel());
    assertEquals("http://localhost:" + server.getAddress().getPort() +
                 "/games/EGTBViewerprobe2.php?fen=", viewer.getProbeUrl());
    close();
    start("lang=de", "colorWhite=240,217,181");
    assertEquals("FEN eingeben", viewer.fenButton.getLabel());
    // b1 is a light square
    assertEquals(new Color(240, 217, 181).getRGB(),
                 ((BufferedImage) viewer.board.offImage).getRGB(50, 320));
  }

  @Test
  public void fenInputSetsBoardEpFieldAndFenField() throws Exception {
    start();
    inputFen("4k3/8/8/3pP3/8/8/8/4K3 w - d6 0 1");
    assertEquals('\u0006', pieceAt("e5"));
    assertEquals('\f', pieceAt("d5"));
    assertEquals("d6", epField().getText());
    assertEquals(viewer.position.getFen(), viewer.fenField.getText());
    inputFen("");
    assertEquals(0, viewer.position.pieceCount());
  }

  @Test
  public void mouseMovesAndPlacesPieces() throws Exception {
    start();
    inputFen("4k3/4P3/8/8/8/8/8/4K3 w - - 0 1");
    pressSquare("e1", InputEvent.BUTTON1_MASK);
    pressSquare("d1", InputEvent.BUTTON1_MASK);
    assertEquals('\u0001', pieceAt("d1"));
    assertEquals('\0', pieceAt("e1"));
    assertFalse(viewer.position.isWhiteToMove());

    pressSquare("e7", InputEvent.BUTTON1_MASK);
    pressSquare("e8", InputEvent.BUTTON1_MASK);
    assertEquals('\u0006', pieceAt("e7"));
    assertEquals('\u0007', pieceAt("e8"));

    pressHand(1); // queen
    pressHand(7); // black
    pressSquare("a4", InputEvent.BUTTON3_MASK);
    assertEquals('\b', pieceAt("a4"));
    pressSquare("a4", InputEvent.BUTTON3_MASK);
    assertEquals('\0', pieceAt("a4"));
  }

  @Test
  public void controlsShiftFlipSetSideAndQueryWithEpSquare() throws Exception {
    start();
    inputFen("7k/4P3/8/8/8/8/8/K7 w - - 0 1");
    click("Up"); // the pawn would land on rank 8
    assertEquals("7k/4P3/8/8/8/8/8/K7", placement());
    click("Down");
    assertEquals("K7/7k/4P3/8/8/8/8/8", placement());
    click("<");
    assertEquals("7K/6k1/3P4/8/8/8/8/8", placement());
    click(">");
    assertEquals("K7/7k/4P3/8/8/8/8/8", placement());
    click("Flip board");
    assertFalse(viewer.board.isWhiteAtBottom());
    click("<"); // seen from black's side, the pieces go towards the h-file
    assertEquals("1K6/k7/5P2/8/8/8/8/8", placement());

    check(viewer.blackToMoveBox);
    assertTrue(viewer.fenField.getText().contains(" b "));
    check(viewer.whiteToMoveBox);
    assertTrue(viewer.fenField.getText().contains(" w "));

    epField().setText("f3");
    click("Query database");
    assertEquals(Board.parseSquare("f3"), viewer.position.epSquare());
    waitUntil(() -> queries.lastElement().equals(viewer.position.getFen()));
    assertEquals("1K6/k7/5P2/8/8/8/8/8 w - f3 0 1", queries.lastElement());
  }

  @Test
  public void queryListsBothSidesInGerman() throws Exception {
    start("lang=de");
    inputFen(FEN);
    waitForList();
    assertEquals(viewer.position.getFen(), queries.firstElement());
    assertArrayEquals(new String[] {"Gewinn in 3", "Be7-e8(D) Gewinn in 3", "Ka1-b1 Remis"},
                      viewer.results.getItems());
    check(viewer.blackToMoveBox);
    assertArrayEquals(new String[] {"Verlust in 7", "Kc3xd2 Verlust in 7"},
                      viewer.results.getItems());
  }

  @Test
  public void noQueryForTwoOrSevenPiecesOrInvalidAndAutoOffClears() throws Exception {
    start();
    inputFen("4k3/8/8/8/8/8/8/4K3 w - - 0 1");
    assertEquals(0, viewer.results.getItemCount());
    inputFen("4k3/ppp5/8/8/8/8/PP6/4K3 w - - 0 1");
    assertEquals(0, viewer.results.getItemCount());
    inputFen("4k3/8/8/8/8/8/4P3/3KK3 w - - 0 1");
    assertEquals(0, viewer.results.getItemCount());
    assertTrue(queries.isEmpty());

    inputFen(FEN);
    waitForList();
    assertEquals(3, viewer.results.getItemCount());
    ((Checkbox) find(viewer.statusPanel, Checkbox.class, null)).setState(false);
    pressHand(2); // rook
    pressSquare("h1", InputEvent.BUTTON3_MASK);
    assertEquals(0, viewer.results.getItemCount());
    assertEquals(1, queries.size());
  }

  @Test
  public void failingRequestListsOneError() throws Exception {
    start();
    server.stop(0);
    inputFen(FEN);
    waitForList();
    assertArrayEquals(new String[] {"Error"}, viewer.results.getItems());
  }

  @Test
  public void doubleClickPlaysPromotion() throws Exception {
    start();
    inputFen(FEN);
    waitForList();
    viewer.results.dispatchEvent(new ActionEvent(viewer.results, ActionEvent.ACTION_PERFORMED,
                                                 viewer.results.getItem(1)));
    assertEquals('\u0002', pieceAt("e8"));
    assertEquals('\0', pieceAt("e7"));
    assertFalse(viewer.position.isWhiteToMove());
  }

  @Test
  public void playBestMoveAfterBlackToMoveFen() throws Exception {
    start();
    inputFen(FEN.replace(" w ", " b "));
    assertTrue(viewer.blackToMoveBox.getState());
    waitForList();
    assertEquals("Kc3xd2 Loss in 7", viewer.results.getItem(1));
    click("Play best move");
    assertEquals('\u0007', pieceAt("d2"));
    assertTrue(viewer.position.isWhiteToMove());
    assertTrue(viewer.whiteToMoveBox.getState());
  }

  @Test
  public void twoQuickQueriesListOnlyTheLast() throws Exception {
    start();
    for (int i = 0; i < 10; i++) { // the first loader thread may finish at any point of the second query
      EventQueue.invokeAndWait(() -> { viewer.queryFen(FEN); viewer.queryFen(FEN); });
      waitForList();
      assertEquals(3, viewer.results.getItemCount());
    }
  }
}
