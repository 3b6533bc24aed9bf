/*
 * Contract for getting a map of string parameters for a given source string.
 */
package app.download.params;

import java.util.Map;

public interface ParamSource {

    Map<String, String> getParams(String source);
}
