package com.apptimize;

class JsonMeta {
}
