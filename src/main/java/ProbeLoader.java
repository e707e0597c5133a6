import java.util.Vector;

public final class ProbeLoader {
    private EGTBViewer viewer;
    /**
     * Volatile, so the check on the event thread sees the id of the latest fetch.
     */
    private volatile int requestId;

    public ProbeLoader(EGTBViewer viewer) {
        this.viewer = viewer;
    }

    public final void fetch(final MoveList list,
                        final Board position) {

        // Each call supersedes earlier ones; a thread whose remembered id is no longer current
        // discards its result.
        final int localReq = ++requestId; // remember which request this is

        new Thread() {
            public final void run() {

                Vector<String> lines = new Vector<String>();
                String urlStr = viewer.getProbeUrl() + position.getFenForUrl();

                try {

                    java.net.URL url;
                    java.io.InputStream in;
                    java.io.BufferedReader reader;

                    url = new java.net.URL(urlStr);
                    in = url.openStream();
                    // No charset given, so the response is decoded with the platform default.
                    reader = new java.io.BufferedReader(new java.io.InputStreamReader(in));

                    String line = reader.readLine();

                    while (line != null) {
                        lines.addElement(line);
                        line = reader.readLine();
                    }
                    reader.close();

                } catch (Exception e) {
                    // Any failure while connecting or reading yields a list holding the single
                    // line "Error".
                    lines = new Vector<String>();
                    lines.addElement("Error");
                }

                // update visuals only when no newer request has been started; checked on the
                // event thread, where queries start, so none can start between check and load
                final Vector<String> result = lines;
                java.awt.EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        if (localReq == requestId) {
                            list.loadEntries(result, position);
                        }
                    }
                });
            }
        }.start();
    }
}
