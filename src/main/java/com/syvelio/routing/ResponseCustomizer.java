/*
 * Contract producing a custom response of type T from a string-to-string map.
 */
package com.syvelio.routing;

import java.util.Map;

public interface ResponseCustomizer<T> {
    public T getCustomResponse(Map<String, String> q);
}
