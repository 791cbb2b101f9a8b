// Stand-in for the outside IM SDK (Hyphenate): base of the message bodies.
package com.hyphenate.chat;

import java.io.Serializable;

public abstract class EMMessageBody implements Serializable {
}
