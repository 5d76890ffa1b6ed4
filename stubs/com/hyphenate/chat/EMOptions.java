// Stand-in for the Hyphenate chat SDK's init options.
package com.hyphenate.chat;

public class EMOptions {
}
