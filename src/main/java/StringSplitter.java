import java.util.Vector;

public final class StringSplitter {

  /** The FEN's last two fields, halfmove clock and move number, sent with every query. */
  public static String settings = "0 1";

  /**
   * Empty fields are kept: "1,,2" split on "," gives "1", "", "2"; a trailing delimiter gives a
   * trailing empty string.
   */
  public static String[] split(String text, String delim) {
    Vector<String> hits = new Vector<String>();
    int index;
    String chunk;

    do {
      if ((index = text.indexOf(delim)) >= 0) {
        chunk = text.substring(0, index);
        hits.addElement(chunk);

        text = text.substring(index + delim.length());
      } else {
        hits.addElement(text);
      }
    } while (index >= 0);

    String[] sections = new String[hits.size()];
    for (int i = 0; i < hits.size(); i++)
      sections[i] = hits.elementAt(i);

    return sections;
  }

}
