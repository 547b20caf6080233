// Replacement of xUtils 2 written for this project: form fields and files of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    final List<String[]> fields = new ArrayList<String[]>();
    final List<Object[]> files = new ArrayList<Object[]>();

    /** Adds a form field; returns the "name=value" text (used by the app in its log lines). */
    public String addBodyParameter(String name, String value) {
        fields.add(new String[]{name, value});
        return name + "=" + value;
    }

    public void addBodyParameter(String name, File file) {
        files.add(new Object[]{name, file});
    }
}
