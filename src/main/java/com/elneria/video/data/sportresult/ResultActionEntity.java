package com.elneria.video.data.sportresult;

/**
 * One action of a sport result category; SportResultEntity carries a list of them.
 */
public class ResultActionEntity {
}
