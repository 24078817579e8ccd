package com.elneria.video.player.sound;

import android.app.Application;
import android.util.SparseArray;

import com.elneria.model.ActionEntity;
import com.elneria.model.PlayListEntity;
import com.elneria.model.SoundEntity;

/**
 * Turns playlists or single actions into SoundEntity timelines written into the given sparse
 * arrays. The add*Time methods register shared time points.
 */
public interface ISoundMaker {
    /**
     * 根据playListEntity制造生成声音
     * @param playerEntity
     * @param list
     * @param list0
     * @param list1
     */
    void makeSound(PlayListEntity playerEntity,
                          SparseArray<SoundEntity> list,
                          SparseArray<SoundEntity> list0, SparseArray<SoundEntity> list1);


    /**
     * 根据actionEntity制造生成声音
     * @param actionEntity
     * @param list
     * @param list0
     */
    void makeActionSound(ActionEntity actionEntity,
                         	SparseArray<SoundEntity> list,
                         	SparseArray<SoundEntity> list0);


    /**
     * 根据playListEntity制造生成声音
     * @param playerEntity
     * @param list
     * @param list0
     * @param list1
     */
    void makeTestSound(PlayListEntity playerEntity,
                              SparseArray<SoundEntity> list,
                              SparseArray<SoundEntity> list0, SparseArray<SoundEntity> list1);

    /**
     * 添加列表动作 到公共时间节点
     * @param playListEntity
     */
    void addListTime(PlayListEntity playListEntity);

    /**
     * 添加动作 到公共时间节点
     * @param entity
     */
    void addActionTime(ActionEntity entity);

    /**
     * 添加一些公共的时间
     * @param context
     */
    void addCommonTime(Application context);

}
