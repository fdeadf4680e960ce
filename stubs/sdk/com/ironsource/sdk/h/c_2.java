// Stand-in for the IronSource SDK's obfuscated download listener com.ironsource.sdk.h.c (named c_2 where the app uses it; SDK not served here); the app calls no member of it.
package com.ironsource.sdk.h;

public interface c_2 {
}
