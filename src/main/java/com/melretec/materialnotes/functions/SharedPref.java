/*
 * Wraps the app's default shared preferences in typed save and load calls. Every write goes
 * through the one editor made in the constructor and is committed at once, so it is stored before
 * the call returns.
 */
package com.melretec.materialnotes.functions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public class SharedPref {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * The kept editor is committed by each save, remove and clear method, hence the suppressed
     * lint warning.
     */
    @SuppressLint("CommitPrefEdits")
    public SharedPref(Context context){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
    }

    public void saveIntegerValue(String name,int value){
        editor.putInt(name,value).commit();
    }

    public void saveBooleanValue(String name,boolean value){
        editor.putBoolean(name,value).commit();
    }

    public void saveStringValue(String name, String value){
        editor.putString(name,value).commit();
    }


    public int loadIntegerPref(String id){
        return sharedPreferences.getInt(id,0);
    }

    public boolean loadBooleanPref(String id){
        return sharedPreferences.getBoolean(id,false);
    }

    /**
     * A missing key gives null; callers test for null to see whether a note exists.
     */
    public String loadStringValue(String id){
        return sharedPreferences.getString(id,null);
    }

    public void removeValue(String key){
        editor.remove(key);
        editor.commit();
    }

    public Map<String,?> getAllPrefs(){
        return sharedPreferences.getAll();
    }

    /**
     * Removes every key, notes and settings alike.
     */
    public void clear(){
        editor.clear().commit();
    }
}
