package com.apptimize;

class PrefsStore {
}
