/* Stand-in for the network that served an ad; the stand-ins pass null. */
package com.zeus.ads.api.plugin;

public class AdPlatform {
}
