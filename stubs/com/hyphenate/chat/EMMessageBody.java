// Stand-in for the Hyphenate chat SDK's message body base.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
