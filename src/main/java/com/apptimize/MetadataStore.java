package com.apptimize;

class MetadataStore {
}
