// Stand-in for the Facebook Audience Network SDK's AdError: the error given for an ad that never fills.
package com.facebook.ads;

public class AdError {

    /** The only error these stand-ins give: no ad is ever filled. */
    static final AdError NO_FILL = new AdError();
}
