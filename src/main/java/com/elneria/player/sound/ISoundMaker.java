/*
 * Declares builders that take a PlayListEntity or one ActionEntity with caller-owned SparseArray
 * tables of SoundEntity, plus add*Time methods taking an application, action or play list. Nothing
 * here fixes how implementations use the tables.
 */
package com.elneria.player.sound;

import android.app.Application;
import android.util.SparseArray;

import com.elneria.model.ActionEntity;
import com.elneria.model.PlayListEntity;
import com.elneria.model.SoundEntity;

public interface ISoundMaker {
    void makeSound(PlayListEntity playListEntity, SparseArray<SoundEntity> hashtable, SparseArray<SoundEntity> actionOffsetHashtable, SparseArray<SoundEntity> configList);

    void makeTestSound(PlayListEntity playListEntity, SparseArray<SoundEntity> hashtable, SparseArray<SoundEntity> actionOffsetHashtable, SparseArray<SoundEntity> configList);

    void makeActionSound(ActionEntity action, SparseArray<SoundEntity> configList, SparseArray<SoundEntity> configCountList);

    void addCommonTime(Application context);

    void addActionTime(ActionEntity entity);

    void addListTime(PlayListEntity playListEntity);
}
