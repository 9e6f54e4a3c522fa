// Stand-in for the Facebook Audience Network SDK, which no registry here serves. There is no ad
// server here: a load with a listener answers "no fill" to it, later on the main looper.
package com.facebook.ads;

public interface Ad {
}
