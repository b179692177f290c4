/*
 * Stores account strings in a private shared preferences file under the same name ModelContext
 * uses. One editor is created in the constructor and reused by every write. Each write and delete
 * calls commit, so the change is on disk when the method returns.
 */
package com.prirovan.connector.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

class UserAccount implements Account<String, String>
{
    private final static String DB_NAME = "com.prirovan.connector.sdk";

    public UserAccount(Context context)
    {
        mSharedPreferences = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    @Override
    public void putData(String key, String data)
    {
        // Android treats putString with a null value as removing the key.
        mEditor.putString(key, data);
        mEditor.commit();
    }

    @Override
    public String getData(String key)
    {
        // Gives null for a key that was never stored or has been removed.
        return mSharedPreferences.getString(key, null);
    }

    @Override
    public Map<String, String> getDataAll()
    {
        return (Map<String, String>) mSharedPreferences.getAll();
    }

    @Override
    public void delete(String... keys)
    {
        for (String key : keys) {
            mEditor.remove(key).commit();
        }
    }

    @Override
    public void deleteExcept(String... keys)
    {
        List<String> keepKeys = Arrays.asList(keys);
        Map<String, ?> map = mSharedPreferences.getAll();
        // Keys are removed through the editor, not through the map, so the map from getAll is left
        // untouched; each removal is committed on its own.
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            String key = entry.getKey();
            if (!keepKeys.contains(key)) {
                mEditor.remove(key).commit();
            }
        }
    }

    @Override
    public void deleteAll()
    {
        mEditor.clear().commit();
    }

    @Override
    public String toString()
    {
        return ModelPrinter.printCompleteObject(this);
    }

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
}
