package com.apptimize;

class PipelineListener {
}
