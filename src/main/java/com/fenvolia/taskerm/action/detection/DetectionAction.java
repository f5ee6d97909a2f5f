package com.fenvolia.taskerm.action.detection;

/** What a detection request looks for in an image. */
public enum DetectionAction {
    Web, Labels, Text, Landmarks, Logos, Faces
}
