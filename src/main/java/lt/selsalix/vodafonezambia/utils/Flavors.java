/*
 * Build flavor names, matched against BuildConfig.FLAVOR in upper case.
 */
package lt.selsalix.vodafonezambia.utils;

public enum Flavors {
	ZAMBIA, CAMEROON, UGANDA, GHANA
}
