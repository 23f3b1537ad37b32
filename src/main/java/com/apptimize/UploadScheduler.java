package com.apptimize;

class UploadScheduler {
}
