/* Stand-in for the Baidu map SDK (a map renderer and service, not rebuilt here): what makes an overlay. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create(BaiduMap map);
}
