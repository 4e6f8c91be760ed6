/* Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served): only the members this app calls; an engine stand-in, it draws no map. */
package com.baidu.mapapi.map;

/**
 * What an overlay is made from (marker, text, line).
 */
public abstract class OverlayOptions {
}
