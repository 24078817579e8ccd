package com.elneria.burncamp.data.sportresult;

/**
 * An action of a sport result category (SportResultEntity's data).
 */
public class ResultActionEntity {
}
