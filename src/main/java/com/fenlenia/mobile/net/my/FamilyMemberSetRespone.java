/*
 * Accepts the reply to a member change without reading its data; parseJson stores nothing.
 */
package com.fenlenia.mobile.net.my;

import com.fenlenia.mobile.net.BaseRespone;

public class FamilyMemberSetRespone extends BaseRespone{
    @Override
    protected void parseJson(String data) {
    }
}
