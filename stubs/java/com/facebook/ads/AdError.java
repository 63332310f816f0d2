// Stand-in for Facebook's Audience Network SDK, which is not served here: the error a listener is handed.
package com.facebook.ads;

public class AdError {
}
