/*
 * Implements ParamSource by returning a new, empty, mutable map for any source.
 */
package app.download.params;

import java.util.HashMap;
import java.util.Map;

public class EmptyParamSource implements ParamSource {
    @Override
    public Map<String, String> getParams(String source) {
        return new HashMap<>();
    }
}
