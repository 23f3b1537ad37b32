package com.apptimize;

public class ApptimizeSubException extends ApptimizeException3 {
}
