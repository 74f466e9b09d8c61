/*
 * Read once when the class loads, so setting the property later does not change url. web.port only
 * matters when worldlist.url is unset.
 */
package unnamed;

/**
 * The address the world list is fetched from (BackgroundLoader): the system property
 * worldlist.url, by default the stand-in web server on this machine.
 */
public class UrlConfig {

	static String url = System.getProperty("worldlist.url", "http://localhost:" + Integer.getInteger("web.port", 8080) + "/worldlist");
}
