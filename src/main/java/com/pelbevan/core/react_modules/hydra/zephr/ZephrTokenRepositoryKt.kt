package com.pelbevan.core.react_modules.hydra.zephr
