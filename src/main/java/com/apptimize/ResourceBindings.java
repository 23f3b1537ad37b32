package com.apptimize;

class ResourceBindings {
}
