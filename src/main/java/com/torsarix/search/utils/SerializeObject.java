/*
 * Persists objects as JSON in the app's private files. writeObject serializes with Gson and
 * writeFile replaces the named file. readObject reads the file back through readFile and
 * deserializes it into the requested class. Read failures degrade to empty content or null rather
 * than exceptions.
 */
package com.torsarix.search.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class SerializeObject {

    /**
     * 读取json类型并讲类型转换为指定对象
     *
     * @param context   : context
     * @param filename  : filename
     * @param convertTo : 要转换成的类型
     * @return Object: 指定类型的对象
     */
    public static <T> T readObject(Context context, String filename, Class<T> convertTo) {
        String fileContent = "";
        T result = null;

        // readFile returns empty content when the file is missing or unreadable. Gson returns null
        // for empty input, so such a file yields null.
        fileContent = readFile(context, filename);

        Gson gson = new Gson();
        try {
            // Only syntax errors are caught here, and in that case result stays null.
            result = gson.fromJson(fileContent, convertTo);
        } catch (JsonSyntaxException e) {
            // malformed content yields null
        }

        return result;
    }

    /**
     * @Title: readFile
     * @Description:: 通过IO来读取文件
     * @param: filename
     * @return String
     */
    public static String readFile(Context context, String filename) {
        StringBuffer fileContent = new StringBuffer();
        InputStream inputStream = null;

        try {

            inputStream = context.openFileInput(filename);

            if (inputStream != null) {

                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                String newline;

                // Lines are appended without their line breaks, which JSON parsing does not need.
                while (null != (newline = bufferedReader.readLine())) {

                    fileContent.append(newline);
                }

                inputStream.close();
            }

        } catch (FileNotFoundException e) {
            Log.e("SerializeObject", "FileNot Found in ReadSettings" + " filename = " + filename);
            try {
                // A missing file is created empty so later reads find it, but this call still
                // returns empty content.
                context.openFileOutput(filename, Context.MODE_PRIVATE).close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (IOException e) {
            // Other read errors return whatever was appended before the failure.
            Log.e("SerializeObject", "IO Error in ReadSettings" + " filename = " + filename);
        }

        return fileContent.toString();
    }

    /**
     * 将一个对象转换为json对象写入到文件中
     *
     * @param context
     * @param filename
     * @param obj
     */
    public static void writeObject(Context context, String filename, Object obj) {

        // create gson
        Gson gson = new Gson();
        String jsonString = gson.toJson(obj);

        // write to file
        writeFile(context,jsonString, filename);

    }

    /**
     * @Title: writeFile
     * @Description: 写入文件
     * @param: context
     * @param: content
     * @param: filename
     * @return void
     */
    public static void writeFile(Context context, String content, String filename) {
        FileOutputStream out = null;
        OutputStreamWriter outputStreamWriter = null;

        try {
            // MODE_PRIVATE replaces the file's content rather than appending to it.
            out = context.openFileOutput(filename, Context.MODE_PRIVATE);

            outputStreamWriter = new OutputStreamWriter(out);
            outputStreamWriter.write(content);
            outputStreamWriter.flush();

        } catch (Exception e) {

            // Write errors are only printed, so callers are not told that the save failed.
            e.printStackTrace();

        } finally {
            try {
                if (outputStreamWriter != null) {
                    outputStreamWriter.close();
                }
                if(out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
