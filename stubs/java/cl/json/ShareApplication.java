/*
 * Stand-in for react-native-share's ShareApplication: the library is published only as npm source,
 * not on Maven Central. The application names the file provider authority used for shared files.
 */
package cl.json;

public interface ShareApplication {
    String getFileProviderAuthority();
}
