import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Hashtable;

/**
 * Start of the program: does the applet host's part for EGTBViewer. Each argument name=value is
 * an applet parameter; codebase=URL is the code base (default http://localhost:8080/).
 */
public final class ViewerFrame implements AppletStub {

  private Hashtable<String, String> parameters = new Hashtable<String, String>();
  private URL codeBase;

  public static void main(String[] args) throws Exception {
    start(args);
  }

  /** Creates the viewer in a frame, calls init and start, and shows the frame. */
  public static EGTBViewer start(String[] args) throws Exception {
    ViewerFrame host = new ViewerFrame();
    for (int i = 0; i < args.length; i++) {
      int eq = args[i].indexOf('=');
      if (eq > 0)
        host.parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
    }
    host.codeBase = new URL(host.parameters.getOrDefault("codebase", "http://localhost:8080/"));

    EGTBViewer viewer = new EGTBViewer();
    viewer.setStub(host);
    java.awt.Frame frame = new java.awt.Frame("EGTBViewer");
    frame.add(viewer);
    frame.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent e) {
        System.exit(0);
      }
    });
    viewer.init();
    viewer.start();
    frame.pack();
    frame.setVisible(true);
    return viewer;
  }

  public boolean isActive() {
    return true;
  }

  public URL getDocumentBase() {
    return codeBase;
  }

  public URL getCodeBase() {
    return codeBase;
  }

  public String getParameter(String name) {
    return parameters.get(name);
  }

  public AppletContext getAppletContext() {
    return null;
  }

  public void appletResize(int width, int height) {
  }
}
