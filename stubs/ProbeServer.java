// Stand-in for the endgame-tablebase probe script (EGTBViewerprobe2.php) on the viewer's server.
// Its values are a chess engine's search at one fixed depth (Debian's stockfish package,
// /usr/games/stockfish), not tablebase values. Start: java stubs/ProbeServer.java [port]
// It listens on localhost, port 8080 by default, the viewer's default code base.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public class ProbeServer {

  static final int DEPTH = 12;

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/", ProbeServer::handle);
    server.setExecutor(Executors.newCachedThreadPool());
    server.start();
    System.out.println("probe stand-in on http://localhost:" + port + "/");
  }

  static void handle(HttpExchange exchange) throws IOException {
    int status = 200;
    String answer;
    try {
      if (!exchange.getRequestURI().getPath().endsWith("EGTBViewerprobe2.php")) {
        status = 404;
        answer = "not found\n";
      } else {
        answer = probe(fenParameter(exchange.getRequestURI().getRawQuery()));
      }
    } catch (Exception e) {
      status = 500;
      answer = e + "\n";
    }
    byte[] body = answer.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(status, body.length);
    exchange.getResponseBody().write(body);
    exchange.close();
  }

  static String fenParameter(String query) {
    for (String pair : query.split("&"))
      if (pair.startsWith("fen="))
        return URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
    throw new IllegalArgumentException("no fen parameter");
  }

  /** White's lines, NEXTCOLOR, black's lines; the ep square only for the side that can take. */
  static String probe(String fen) throws IOException {
    String[] fields = fen.trim().split("\\s+");
    String ep = fields.length > 3 ? fields[3] : "-";
    Engine engine = new Engine();
    try {
      return side(engine, fields[0], "w", ep.endsWith("6") ? ep : "-") + "NEXTCOLOR\n"
          + side(engine, fields[0], "b", ep.endsWith("3") ? ep : "-");
    } finally {
      engine.process.destroy();
    }
  }

  static String side(Engine engine, String placement, String color, String ep) throws IOException {
    // the side to move can't be the one whose opponent stands in check
    if (engine.inCheck(placement + (color.equals("w") ? " b" : " w") + " - - 0 1"))
      return "Error\n";
    String fen = placement + " " + color + " - " + ep + " 0 1";
    int moves = engine.countMoves(fen);
    if (moves == 0)
      return engine.inCheck(fen) ? "Lose\n" : "Draw\n";
    String[] lines = engine.search(fen, moves);
    StringBuilder answer = new StringBuilder(lines[1].substring(lines[1].indexOf(' ') + 1) + "\n");
    for (int i = 1; i <= moves; i++)
      answer.append(lines[i]).append('\n');
    return answer.toString();
  }

  /** One stockfish process, asked over its standard input and output. */
  static class Engine {
    Process process;
    PrintWriter in;
    BufferedReader out;

    Engine() throws IOException {
      process = new ProcessBuilder("/usr/games/stockfish").redirectErrorStream(true).start();
      in = new PrintWriter(process.getOutputStream(), true);
      out = new BufferedReader(new InputStreamReader(process.getInputStream()));
    }

    /** Sends the commands and returns the first line that starts with end; others go to seen. */
    String ask(String commands, String end, java.util.List<String> seen) throws IOException {
      in.println(commands);
      for (String line = out.readLine(); line != null; line = out.readLine()) {
        if (line.startsWith(end))
          return line;
        seen.add(line);
      }
      throw new IOException("stockfish ended");
    }

    boolean inCheck(String fen) throws IOException {
      String line = ask("position fen " + fen + "\nd", "Checkers:", new java.util.ArrayList<>());
      return line.substring("Checkers:".length()).trim().length() > 0;
    }

    int countMoves(String fen) throws IOException {
      String line = ask("position fen " + fen + "\ngo perft 1", "Nodes searched:", new java.util.ArrayList<>());
      return Integer.parseInt(line.substring("Nodes searched:".length()).trim());
    }

    /** Index k (1 = best) holds "e7-e8(Q) Win in 3": the k-th move of the last full iteration. */
    String[] search(String fen, int moves) throws IOException {
      java.util.List<String> info = new java.util.ArrayList<>();
      ask("setoption name MultiPV value " + moves + "\nposition fen " + fen + "\ngo depth " + DEPTH,
          "bestmove", info);
      String[] lines = new String[moves + 1];
      for (String line : info) {
        java.util.List<String> words = java.util.Arrays.asList(line.split(" "));
        if (!words.contains("multipv") || !words.contains("pv") || line.contains("bound"))
          continue;
        int k = Integer.parseInt(words.get(words.indexOf("multipv") + 1));
        int score = words.indexOf("score");
        lines[k] = move(words.get(words.indexOf("pv") + 1)) + " "
            + value(words.get(score + 1), Integer.parseInt(words.get(score + 2)));
      }
      return lines;
    }
  }

  /** "e7e8q" gives "e7-e8(Q)". */
  static String move(String uci) {
    String move = uci.substring(0, 2) + "-" + uci.substring(2, 4);
    return uci.length() > 4 ? move + "(" + uci.substring(4).toUpperCase() + ")" : move;
  }

  static String value(String kind, int score) {
    if (kind.equals("mate"))
      return score > 0 ? "Win in " + score : "Lose in " + -score;
    if (score >= 300)
      return "Win";
    return score <= -300 ? "Lose" : "Draw";
  }
}
