/*
 * The two network choices, named like the Twitter and Facebook classes.
 */
package com.solronor.CORE.Social;

public enum SocialNetworks {
	Twitter,
	Facebook
}
