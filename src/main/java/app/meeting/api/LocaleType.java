/*
 * SdkManager passes the ordinal to the engine, so the declaration order fixes each value.
 */
package app.meeting.api;

public enum LocaleType {
	
	ZoomLocale_Def,
	ZoomLocale_CN,
	
}
