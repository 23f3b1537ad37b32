package com.apptimize;

class PropertyType {
}
