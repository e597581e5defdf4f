/* Stand-in for the Baidu map SDK (a map renderer and service, not rebuilt here): a place of the map's own; the stand-in has none. */
package com.baidu.mapapi.map;

public class MapPoi {
}
