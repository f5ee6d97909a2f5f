package com.fenvolia.taskerm.action.detection;

/** What a web detection gives back. */
public enum WebDetectionType {
    Entities, FullMatchingImages, PartialMatchingImages, SimilarImages, PagesWithMatchingImages, BestGuessLabels
}
