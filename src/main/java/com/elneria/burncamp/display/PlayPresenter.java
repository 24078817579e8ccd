/*
 * Pairs a PlayContract view with the VideoRepository given to its constructor, acting as the play
 * screen's presenter.
 */
package com.elneria.burncamp.display;

import com.elneria.burncamp.data.source.VideoRepository;
import com.elneria.video.display.PlayContract;

import java.io.Serializable;

public class PlayPresenter implements PlayContract.Presenter {
	PlayContract.View view;
	VideoRepository repository;

	public PlayPresenter(PlayContract.View view, VideoRepository repository) {
		this.view = view;
		this.repository = repository;
	}

	@Override
	public void loadData(Serializable data) {

	}


}
