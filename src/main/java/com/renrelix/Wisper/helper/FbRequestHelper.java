/*
 * Declares FbRequestHelper as an empty public class without any members.
 */
package com.renrelix.Wisper.helper;

public class FbRequestHelper {
}
