package com.meishu.amys.rx
