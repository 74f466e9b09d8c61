/*
 * Fetches the URL of a Resource. The protocol selects a plain URLConnection for http or an
 * HttpsURLConnection for https; each goes through the inherited configure, and the body is read
 * with readBodyChecked. When secure is false, HTTPS connections get the socket factory from
 * SocketFactoryHolder. Other protocols, and IOExceptions while opening or reading, set
 * request.state from Resource.counter instead of propagating. The fetch methods disconnect an
 * HttpURLConnection when done. removeLocation is an unrelated static helper that updates one
 * ground item's quantity on a tile.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class HttpConnector extends UrlFetcher {
  /**
   * When false, HTTPS connections use SocketFactoryHolder's factory; when true, the connection's
   * default factory is kept.
   */
  final boolean secure;
  static String userAgent;

  public static URLConnection openSecureConnection(HttpConnector connector, Resource request) throws IOException {
    if (connector == null)
      connector.retry(request);
    // The cast requires an https URL; a URL with any other protocol fails here with a
    // ClassCastException.
    HttpsURLConnection httpsURLConnection = ((HttpsURLConnection) request.url.openConnection());
    if (!connector.secure)
      httpsURLConnection.setSSLSocketFactory(SocketFactoryHolder.getSocketFactory(-1772409553));
    connector.configure(httpsURLConnection, -1173566412);
    return httpsURLConnection;
  }

  URLConnection openSecureConnectionInstance(Resource request) throws IOException {
    HttpsURLConnection httpsURLConnection = ((HttpsURLConnection) request.url.openConnection());
    if (!secure)
      httpsURLConnection.setSSLSocketFactory(SocketFactoryHolder.getSocketFactory(-1772409553));
    configure(httpsURLConnection, -1404080429);
    return httpsURLConnection;
  }

  public static String getConfigValue(WorldMapArea obj) {
    return obj.name;
  }

  @Override
  void process(Resource request, byte guard) throws IOException {
    try {
      URLConnection connection = null;
      failed: {
        unsupported: {
          try {
            try {
              String name = request.url.getProtocol();
              if (name.equals("http"))
                connection = openHttpConnection(request, (byte) 0);
              else {
                if (!name.equals("https")) {
                  // An unsupported protocol stores a value derived from Resource.counter in
                  // request.state and opens nothing.
                  request.state = Resource.counter * 1436278377;
                  break unsupported;
                }
                if (guard == 12)
                  return;
                connection = openHttpsConnection(request, 1753419906);
              }
              // The read must happen while the connection is open; the disconnect below comes only
              // after it.
              readBodyChecked(connection, request, (byte) 64);
            } catch (IOException ioException) {
              request.state = Resource.counter * 1436278377;
              break failed;
            }
          } catch (Throwable throwable) {
            if (connection != null) {
              if (guard == 12)
                return;
              if (connection instanceof HttpURLConnection) {
                if (guard == 12)
                  throw new IllegalStateException();
                ((HttpURLConnection) connection).disconnect();
              }
            }
            // Errors other than IOException propagate after the connection has been disconnected,
            // unless guard is 12.
            throw throwable;
          }
          if (connection != null && connection instanceof HttpURLConnection) {
            if (guard == 12)
              throw new IllegalStateException();
            ((HttpURLConnection) connection).disconnect();
          }
          return;
        }
        if (connection != null) {
          if (guard == 12)
            throw new IllegalStateException();
          if (connection instanceof HttpURLConnection) {
            if (guard == 12)
              throw new IllegalStateException();
            ((HttpURLConnection) connection).disconnect();
          }
        }
        return;
      }
      if (connection != null) {
        if (guard == 12)
          throw new IllegalStateException();
        if (connection instanceof HttpURLConnection) {
          if (guard == 12)
            return;
          ((HttpURLConnection) connection).disconnect();
        }
      }
      return;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, new StringBuilder().append("ec.ap(").append(')').toString());
    }
  }

  URLConnection openSecureConnectionAlt(Resource request) throws IOException {
    HttpsURLConnection httpsURLConnection = ((HttpsURLConnection) request.url.openConnection());
    if (!secure)
      httpsURLConnection.setSSLSocketFactory(SocketFactoryHolder.getSocketFactory(-1772409553));
    configure(httpsURLConnection, -809018118);
    return httpsURLConnection;
  }

  URLConnection openHttpsConnection(Resource request, int guard) throws IOException {
    try {
      HttpsURLConnection httpsURLConnection = ((HttpsURLConnection) request.url.openConnection());
      if (!secure) {
        // Guard 486928765 throws when secure is false; the callers here pass other values.
        if (guard == 486928765)
          throw new IllegalStateException();
        httpsURLConnection.setSSLSocketFactory(SocketFactoryHolder.getSocketFactory(-1772409553));
      }
      configure(httpsURLConnection, -302827673);
      return httpsURLConnection;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, new StringBuilder().append("ec.ab(").append(')').toString());
    }
  }

  @Override
  void retry(Resource request) throws IOException {
    // retry, prepare and complete share the same body: open by protocol, read, and disconnect in
    // finally.
    URLConnection connection = null;
    try {
      String name = request.url.getProtocol();
      if (name.equals("http"))
        connection = openHttpConnection(request, (byte) 0);
      else if (name.equals("https"))
        connection = openHttpsConnection(request, 1998271118);
      else {
        request.state = Resource.counter * 1436278377;
        return;
      }
      readBodyChecked(connection, request, (byte) 64);
    } catch (IOException ioException) {
      request.state = Resource.counter * 1436278377;
    } finally {
      // The finally runs on every exit, including the early return for an unsupported protocol,
      // where connection is still null and nothing is disconnected.
      if (connection != null && connection instanceof HttpURLConnection
          ? true
          : false)
        ((HttpURLConnection) connection).disconnect();
    }
  }

  @Override
  void prepare(Resource request) throws IOException {
    // Same steps as retry.
    URLConnection connection = null;
    try {
      String name = request.url.getProtocol();
      if (name.equals("http"))
        connection = openHttpConnection(request, (byte) 0);
      else if (name.equals("https"))
        connection = openHttpsConnection(request, 1829789246);
      else {
        request.state = Resource.counter * 1436278377;
        return;
      }
      readBodyChecked(connection, request, (byte) 64);
    } catch (IOException ioException) {
      request.state = Resource.counter * 1436278377;
    } finally {
      if (connection != null && connection instanceof HttpURLConnection
          ? true
          : false)
        ((HttpURLConnection) connection).disconnect();
    }
  }

  @Override
  void complete(Resource request) throws IOException {
    // Same steps as retry.
    URLConnection connection = null;
    try {
      String name = request.url.getProtocol();
      if (name.equals("http"))
        connection = openHttpConnection(request, (byte) 0);
      else if (name.equals("https"))
        connection = openHttpsConnection(request, 775278972);
      else {
        request.state = Resource.counter * 1436278377;
        return;
      }
      readBodyChecked(connection, request, (byte) 64);
    } catch (IOException ioException) {
      request.state = Resource.counter * 1436278377;
    } finally {
      if (connection != null && connection instanceof HttpURLConnection
          ? true
          : false)
        ((HttpURLConnection) connection).disconnect();
    }
  }

  public static URLConnection openConnection(HttpConnector connector, Resource request) throws IOException {
    if (connector == null)
      connector.openSecureConnectionAlt(request);
    // Opens whatever connection type the URL's protocol yields and applies configure, without the
    // HTTPS socket-factory step.
    URLConnection connection = request.url.openConnection();
    connector.configure(connection, -1349769078);
    return connection;
  }

  public HttpConnector(boolean secure, int capacity) {
    super(capacity);
    this.secure = secure;
  }

  static Tier[] getProtocols(int ignored) {
    try {
      // Builds a new array on each call, holding six Tier constants in fixed order; the argument
      // is not used.
      return (new Tier[] { Tier.ZERO, Tier.ONE,
                           Tier.TWO, Tier.THREE,
                           Tier.listAllFour, Tier.FIVE });
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, new StringBuilder().append("ec.ap(").append(')').toString());
    }
  }

  URLConnection openSecureConnectionVariant(Resource request) throws IOException {
    HttpsURLConnection httpsURLConnection = ((HttpsURLConnection) request.url.openConnection());
    if (!secure)
      httpsURLConnection.setSSLSocketFactory(SocketFactoryHolder.getSocketFactory(-1772409553));
    configure(httpsURLConnection, -843092384);
    return httpsURLConnection;
  }

  URLConnection openHttpConnection(Resource request, byte ignored) throws IOException {
    try {
      // Used for http URLs; no socket factory is involved.
      URLConnection connection = request.url.openConnection();
      configure(connection, -990619832);
      return connection;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, new StringBuilder().append("ec.ax(").append(')').toString());
    }
  }

  static void removeLocation(int plane, int x, int y, int mask, int quantity, int newQuantity, int guard) {
    try {
      // Does nothing when the tile has no item list; the scene command below is sent only when the
      // list exists.
      LinkedDeque c = FlagSnapshot.cursorSprite.groundItems[plane][x][y];
      if (null != c) {
        if (guard != 313395296)
          throw new IllegalStateException();
        for (GroundItem item = (GroundItem) LinkedDeque.pollHead(c); item != null;
             item = (GroundItem) LinkedDeque.pollNextCursor(c)) {
          if (guard != 313395296)
            throw new IllegalStateException();
          // mask & 32767 keeps the low 15 bits, so a mask of 0x8005 matches an item whose id reads
          // as 5.
          if ((mask & 32767) == 2128121917 * item.itemId) {
            if (guard != 313395296)
              throw new IllegalStateException();
            if (quantity == -783328143 * item.quantity) {
              int encodedQuantity = -1153899375 * newQuantity;
              // Only the first item matching both id and quantity changes; the break stops the
              // scan after updating it.
              item.updateQuantity(encodedQuantity * -783328143);
              item.quantity = encodedQuantity;
              break;
            }
          }
        }
        // Sent whether or not any item matched.
        SceneUtils.sendSceneCommand(plane, x, y, 957507059);
        return;
      }
      return;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrap(e, new StringBuilder().append("ec.kc(").append(')').toString());
    }
  }
}
